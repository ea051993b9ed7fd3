// The result m1_2 kind 6 posts to its mediator when the request job was not cancelled: the request itself, as
// n1_2's last case hands it over.
package results

typealias LoadResult = requests.Request
