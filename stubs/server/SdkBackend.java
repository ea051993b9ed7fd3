/*
 * STAND-IN for the vendor analytics/feedback SDK's backend (which can't be had), served by the vault
 * stand-in (VaultServer hands it the paths under /sdk/v1/). Feedback: POST /sdk/v1/feedback/add, a
 * multipart form (feedinfo: the report's JSON with its "message"; reptype, source, type; the images as
 * "attachment", the log and diagnostics lines as "logfile" and "dyninfo"). A report whose message is blank
 * or whose feedinfo is no JSON is refused (400); a taken one is kept with its parts and answered with its
 * "feedid".
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SdkBackend {
    /** A received report: its form fields and its files (name -> bytes, in the order sent). */
    public record Feedback(long id, Map<String, String> fields, Map<String, byte[]> files) {
        public String message() { return JsonParser.parseString(fields.get("feedinfo")).getAsJsonObject().get("message").getAsString(); }
    }

    public static final List<Feedback> feedbacks = new ArrayList<>();

    /** The operations asked of /sdk/<operation> (events, appupdate, rateus, remoteconfig), in the order received. */
    public static final List<String> operations = new ArrayList<>();

    static void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        int status = 404;
        JsonObject reply = new JsonObject();
        if (path.equals("/sdk/v1/feedback/add") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parts(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), fields, files);
            String message = null;
            try {
                message = JsonParser.parseString(fields.get("feedinfo")).getAsJsonObject().get("message").getAsString();
            } catch (RuntimeException e) {
                // no report: refused below
            }
            if (message == null || message.isBlank()) {
                status = 400;
                reply.addProperty("message", "The feedback has no message");
            } else {
                synchronized (feedbacks) {
                    Feedback f = new Feedback(feedbacks.size() + 1, fields, files);
                    feedbacks.add(f);
                    status = 200;
                    reply.addProperty("feedid", f.id());
                    StringBuilder names = new StringBuilder();
                    files.forEach((n, b) -> names.append(' ').append(n).append(" (").append(b.length).append(" bytes)"));
                    System.out.println("Feedback #" + f.id() + " received: \"" + message + "\";" + names);
                }
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A multipart/form-data body's fields and files (a file's key is its form name and file name). */
    static void parts(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
        if (contentType == null || !contentType.contains("boundary=")) return;
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name"), file = attribute(head, "filename");
            if (name == null) continue;
            if (file != null) files.put(name + ":" + file, content.getBytes(StandardCharsets.ISO_8859_1));
            else fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
