/*
 * STAND-IN for the vault server, not the real product (PROJECT.md decision 7): a small working
 * replacement that answers the operations the app's API interfaces (app/network2, network/) call,
 * as docs/api.md describes them. HTTPS on 127.0.0.1 with a self-signed certificate made at start
 * (JDK keytool), in-memory state (Vault.java) created at start and changed by the calls.
 * Start: java -cp <classes>:<gson jar> server.VaultServer [port]   (default port 8443)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VaultServer {
    static final Gson GSON = new Gson();

    /** One call: method, path, query and form fields, headers, the parsed INPUT_DATA details. */
    static final class Req {
        String method, path;
        final Map<String, String> params = new HashMap<>();
        HttpExchange ex;
        JsonElement data;
        Vault.Session session;

        String p(String k) { return params.get(k); }
        String h(String k) { return ex.getRequestHeaders().getFirst(k); }
        JsonObject d() { return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject(); }
        String d(String k) {
            JsonElement e = d().get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /** A failed call: becomes result.status false with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** A raw (non-JSON) reply, for file downloads. */
    record Raw(String name, byte[] bytes) {}

    /** A web page (the SAML sign-in) with the cookies it sets. */
    record Page(String html, java.util.List<String> cookies) {}

    /** A redirect of a web page (Duo's sends the browser back with its code). */
    record Moved(String location) {}

    /** A successful reply: Details and totalRows (-1 when not a list). */
    record Ok(Object details, int total, String message) {
        Ok(Object details) { this(details, details instanceof java.util.List<?> l ? l.size() : -1, "Success"); }
    }

    final Vault vault = new Vault();

    public static HttpsServer start(int port) throws Exception {
        File ks = File.createTempFile("vault", ".p12");
        ks.delete();
        ks.deleteOnExit();
        char[] pass = "changeit".toCharArray();
        Process kt = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "vault", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                "-dname", "CN=127.0.0.1, O=Vault stand-in", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit",
                "-keypass", "changeit").inheritIO().start();
        if (kt.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) { store.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        VaultServer vs = new VaultServer();
        server.createContext("/", vs::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(store.getCertificate("vault").getEncoded());
        StringBuilder fp = new StringBuilder();
        for (byte b : sha) fp.append(fp.length() > 0 ? ":" : "").append(String.format("%02X", b));
        System.out.println("Vault stand-in listening on https://127.0.0.1:" + server.getAddress().getPort());
        System.out.println("Certificate SHA-256: " + fp);
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
    }

    void handle(HttpExchange ex) {
        if (ex.getRequestURI().getPath().startsWith("/sdk/v1/")) {
            try { SdkBackend.handle(ex, vault); } catch (Exception e) { e.printStackTrace(); ex.close(); }
            return;
        }
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        boolean kmp = r.path.startsWith("/api/pki/restapi/");
        String name = r.path;
        Object reply;
        try {
            parseFields(ex.getRequestURI().getRawQuery(), r.params);
            parseFields(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            name = opName(r);
            String input = r.p("INPUT_DATA");
            if (input != null && !input.isBlank()) {
                JsonElement e = JsonParser.parseString(input);
                JsonObject op = e.isJsonObject() ? e.getAsJsonObject().getAsJsonObject("operation") : null;
                r.data = op == null ? e : op.has("Details") ? op.get("Details") : op.get("details");
            }
            synchronized (vault) {
                if (!name.equals("GET_AUTHENTICATION_MODE") && !name.equals("Authentication")
                        && !r.path.equals("/restapi/json/v1/tfa/otp") && !name.equals("qrlogin") && !r.path.startsWith("/sdk/") && Api.samlOrg(vault, r.path) == null && !name.equals("duo") && !name.equals("MRDPMenu.do") && !r.path.equals("/zennonix/crash")) {
                    try {
                        r.session = vault.session(r.h("AUTHTOKEN"), r.h("SESSIONID"));
                    } catch (Fail f) {
                        // A session the server ended still hands in its audits and logs out (nothing is left to end).
                        Vault.Session s = vault.ended.get(r.h("SESSIONID"));
                        if (s == null || !s.authKey.equals(r.h("AUTHTOKEN")) || !name.equals("ADD_OFFLINEAUDIT") && !name.equals("LOGOUT_USER")) throw f;
                        if (name.equals("LOGOUT_USER")) vault.ended.remove(s.id);
                        r.session = s;
                    }
                }
                reply = Api.call(vault, name, r);
            }
        } catch (Fail f) {
            reply = f;
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Fail(50000, "Internal error: " + e);
        }
        try {
            byte[] body;
            if (reply instanceof Moved moved) {
                ex.getResponseHeaders().set("Location", moved.location());
                body = new byte[0];
            } else if (reply instanceof Page page) {
                ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
                page.cookies().forEach(c -> ex.getResponseHeaders().add("Set-Cookie", c));
                body = page.html().getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof Raw raw) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + raw.name() + "\"");
                body = raw.bytes();
            } else {
                boolean ok = reply instanceof Ok;
                Ok o = ok ? (Ok) reply : null;
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("status", ok);
                if (!kmp) result.put("statusCode", ok ? 20000 : ((Fail) reply).code);
                result.put("message", ok ? o.message() : ((Fail) reply).getMessage());
                Map<String, Object> op = new LinkedHashMap<>();
                op.put("name", name);
                op.put("result", result);
                op.put("totalRows", ok ? o.total() : 0);
                op.put(kmp ? "details" : "Details", ok ? o.details() : null);
                if (name.equals("Authentication") && r.session != null)
                    ex.getResponseHeaders().set("SESSIONID", r.session.id);
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                body = GSON.toJson(kmp ? op : Map.of("operation", op)).getBytes(StandardCharsets.UTF_8);
            }
            if (r.path.startsWith("/sdk/")) synchronized (SdkBackend.operations) { SdkBackend.operations.add(name); }
            System.out.println(r.method + " " + r.path + " [" + name + "] -> "
                    + (reply instanceof Fail f ? "FAIL " + f.code + " " + f.getMessage() : "ok"));
            ex.sendResponseHeaders(reply instanceof Moved ? 302 : 200, reply instanceof Moved ? -1 : body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The operation name a reply carries: OPERATION_NAME, Authentication, or the path's last part. */
    static String opName(Req r) {
        if (r.path.equals("/api/json/firstauth") || r.path.equals("/api/json/secondauth")) return "Authentication";
        if (r.path.equals("/api/json/request")) {
            String op = r.p("OPERATION_NAME");
            if (op == null || op.isEmpty()) throw new Fail(40010, "OPERATION_NAME is missing");
            return op;
        }
        String[] parts = r.path.split("/");
        for (int i = parts.length - 1; i > 0; i--) if (!parts[i].matches("\\d*")) return parts[i];
        return r.path;
    }

    static void parseFields(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static JsonArray array(JsonElement e) { return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
}
