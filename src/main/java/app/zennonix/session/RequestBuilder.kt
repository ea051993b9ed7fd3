/*
 * Collects a request's path, headers, query parameters, body and optional multipart file, then
 * build turns them into an HttpRequest. Callers set the fields directly or through setBody before
 * calling build. Build appends the query string to the url field itself, so the builder keeps the
 * extended url afterward.
 */
package app.zennonix.session

import analytics.ZennonixUtils
import appcontext.AppContextHolder
import java.net.URL
import java.net.URLEncoder

internal class RequestBuilder(
    internal var url: String
) {
    internal var headers: HashMap<String,String>? = null
    internal var queryParams: HashMap<String, String>? = null
    internal var body: String? = null
    internal var multipart: MultiPartFormData? = null

    fun setBody(requestBody: String) {
        this.body = requestBody
    }

    fun build(): HttpRequest {

        // Append the query parameters to the URL
        val queryParams = queryParams
        if (queryParams != null) {
            // Example: url "/a" with {x: "1 2", y: "b"} gives "/a?x=1+2&y=b". Only values are
            // URL-encoded; keys go in as given, and HashMap order decides the parameter order. An
            // empty non-null map leaves a trailing "?".
            url = "$url?"
            queryParams.entries.forEachIndexed { index, entry ->
                url =  "$url${entry.key}=${URLEncoder.encode(entry.value)}"
                // A separator goes after every entry except the last.
                if (index != queryParams.size - 1) {
                    url = "$url&"
                }
            }
        }

        AppContextHolder.getContext()

       return HttpRequest(
           URL(
            ZennonixUtils.getResourceProcessor().getDeviceModelName() + url
        ),
            headers, body, multipart
        )
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestBuilder) return false

        if (this.url != other.url) return false
        if (this.headers != other.headers) return false
        if (this.queryParams != other.queryParams) return false
        if (this.body != other.body) return false
        if (this.multipart != other.multipart) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + (queryParams?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (multipart?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Builder(url=$url, headers=$headers, queryParams=$queryParams, body=$body, multipart=$multipart)"
    }


}
