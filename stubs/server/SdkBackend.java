/*
 * STAND-IN for the vendor analytics/feedback SDK's backend (which can't be had), served by the vault
 * stand-in (VaultServer hands it the paths under /sdk/v1/). Feedback (see feedback() below): a report
 * under a device's token, then each of its files; a report whose message is blank is refused; a taken one is
 * kept with its files and answered with its "feedid".
 * The SDK's session core: POST /sdk/v1/token gives an install a token (its id comes RSA-encrypted with the
 * backend's public key, which the app's SDK configuration holds; the body is a JWT signed with the app's secret),
 * /sdk/v1/device/register registers a device under such a token (its details, signed) and gives it its ids and
 * its device and anonymous tokens, /sdk/v1/token/refresh gives a new token for a known one. Replies are
 * {"result":"success","data":{...}} or {"result":"failure","error_code":...}; a token is good for an hour.
 * The updates module's POST /sdk/v1/updates (under a device's token) gets the rating criteria, the update on offer
 * and the remote config in one reply (see updates() below), which is printed.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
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

    /** The operations asked of /sdk/<operation> (events) and /sdk/v1/updates (updates), in the order received. */
    public static final List<String> operations = new ArrayList<>();

    /** A registered device: the install it runs, its details and the ids it was given. */
    public record Device(long registrationId, String deviceId, String anonDeviceId, String installId, JsonObject details) {}

    public static final List<Device> devices = new ArrayList<>();

    /** The tokens given out: token -> what it stands for ("install:<id>", "device:<id>", "anon:<id>"), and when it ends. */
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, Long> tokenEnds = new HashMap<>();

    static final long TOKEN_MILLIS = 60 * 60 * 1000L;

    /** The backend's private key; the app's SDK configuration holds the public one. */
    static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDVXZ9iqIDWT5GPPuxpUydAFQYqZtpM9PxUb3H563xPEedTq9UJWFtC4SMI+xR5K7NUk8moAoTk2IqURQGSFyRuqS0gUQATc1EIwZitKq4qfY1p1hHlMKUWmeDXQnkPM5bOCT/fD09RZaGqoJA4Io5irkBdL+mtSEw7HF1hDKnJ84UwAopklZZ0pNGFEtNZaIYPWYu3/v90A3yaZaszSXnRgP5Rlt8qWvUNhvRIovN2MBiyTlLxGCGikyO3WI08Duo8L26wNuXWcngqALvFzKvsq5SjI6qNup/zpNMGNnMItL0dm+73g+PyqM1zHjXytCAZVrHluy5YN7SJxg0YBCN9AgMBAAECggEAA1DdqcBZpDr/VZ0SOn7O1Nmey2jmypxiEYPb3xjwSSBLmorImEkVvf/WtgyE4G8z7cQQNbq4SwAsgyphYF5YtBmP+HkZybOYlky/7S0FIObrnDH1/DxZzHSewGmpjPltxgzxv6syvd6Y+RhetWigEtuHZ4tXk9hUSvThZKE4QEmvxjIvQuAL4FRKDIOJGG4nu/2zxPgGXUDELrJES/wMTzEk+4ZbKC7JMKe5nq7jy+78V7m1whRR2zMNcsMSAdHYYotY0Qk4HTWv2xx2jalRPHV7zQfn3+0WlTLCG71vdbqmUf5yPZpgKzC9c9Q/1cM7LK+VzLvWLex5AbZycpvWQQKBgQD8/rEQVa3hgRvP+x10q9SoVE/iR//tJiJXBVFDSGy2tg9BDjt+IXc32kzCuRrybOtAYwuI7LTrTZTy5Zp8GuJDVz6R/P2tpFcTowCQDqHjMRXzkE+rmckTIgsQTPNw0bGXsAKeVNXqPi1Txm615oRmMcrDGdb+ou9vYGAsRrskYQKBgQDX5m0i0yHUx0GHDiW6LZPTIxzTHlv8vnOTDf3pbNlrs+ZSZZTETueqvZ3pEbpnoaRJ3eOIFzgfM/ac8kmfzGGCee7i4zjuMOZ3jhV+gQigUlbaIFlcXydWNCt3cd4KmAGAAPLcwC8Z3HhMKa50Gv/cG+NH0eO0m1rjNttYEa9UnQKBgEhxbaYtwoKGA77EOyUDZvtkWROEZmYzuzWL0j8f5/FRpICOYL63OnoFymEfu/Wa9qoTMmRc01lld7ctw9SxpgR+YO5QsRsdqcl3rVuStQxnK8/4jLeoa4lNADoErtipUt8KiVVpGW/fqf8JHP59KYBR1auUJJn5cfJEeIV1I3VBAoGAEwjbwmA+8VWH73JN3TY7fDfySKK6lXPtGJ/5LOVN3fMEcWtHTG9weVsyWuQXPR/BLkoDz3HMnuOj8H5kA1SvnCNH7nT+BfIFv7ClMHwL2KapxZ1og35YJ399/Y/qdaClMTXkM5Y2EN+hM4XRPadLu4ox5ZkZrEiuIK4rdH5KqPkCgYEA1HNZ15oAlpYJDSu3SyI7gdIqNePHuxQDoZ2NWia3CsPVTHTV8ADlhJYfWr8WEZzUqyvEzkNBQbHkbpAXLGij3dnaKklrIAya5MC5uI5CDi4K2apnAhPBPE+3ORSCUHMYwDU+YYEpTpVcUZc+mOeqZtRV5hZFxAVRKbc9Ih1FgTo=";

    /** What a request's "Authorization: Bearer <token>" stands for, or null for no good token. */
    public static String tokenOwner(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String token = auth.substring(7);
        synchronized (tokens) {
            Long end = tokenEnds.get(token);
            return end != null && end > System.currentTimeMillis() ? tokens.get(token) : null;
        }
    }

    static String issue(String owner) {
        String token = "sdk-" + UUID.randomUUID();
        synchronized (tokens) {
            tokens.put(token, owner);
            tokenEnds.put(token, System.currentTimeMillis() + TOKEN_MILLIS);
        }
        return token;
    }

    /** A JWT's subject when its HS256 signature is the app's (the secret is the app key padded to 32 with '.'), else null. */
    static String signedSubject(String jwt, String appKey) throws Exception {
        if (jwt == null || appKey == null) return null;
        String[] p = jwt.trim().split("\\.");
        if (p.length != 3) return null;
        StringBuilder secret = new StringBuilder(appKey);
        while (secret.length() < 32) secret.append('.');
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.toString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sig = mac.doFinal((p[0] + "." + p[1]).getBytes(StandardCharsets.UTF_8));
        if (!java.security.MessageDigest.isEqual(sig, Base64.getUrlDecoder().decode(p[2]))) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(p[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.has("sub") ? claims.get("sub").getAsString() : null;
    }

    static String decryptInstallId(String encrypted) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    static JsonObject failure(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "failure");
        o.addProperty("error_code", code);
        return o;
    }

    static JsonObject success(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.add("data", data);
        return o;
    }

    /** The session core's paths (token, refresh, device registration); null for another path. */
    static JsonObject session(HttpExchange ex, String path) throws Exception {
        if (!ex.getRequestMethod().equals("POST")) return null;
        String appKey = ex.getRequestHeaders().getFirst("appkey");
        if (path.equals("/sdk/v1/token")) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String installId;
            try {
                installId = decryptInstallId(ex.getRequestHeaders().getFirst("uniqueid"));
            } catch (Exception e) {
                return failure("INVALID_DATA");
            }
            if (signedSubject(body, ex.getRequestHeaders().getFirst("x-api-key")) == null) return failure("INVALID_DATA");
            JsonObject data = new JsonObject();
            data.addProperty("token", issue("install:" + installId));
            data.addProperty("time", TOKEN_MILLIS);
            System.out.println("SDK token given to install " + installId + " (app " + appKey + ")");
            return success(data);
        }
        if (path.equals("/sdk/v1/token/refresh")) {
            String subject = signedSubject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("x-api-key"));
            if (subject == null) return failure("INVALID_DATA");
            String old = JsonParser.parseString(subject).getAsJsonObject().get("token").getAsString();
            String owner;
            synchronized (tokens) { owner = tokens.get(old); }
            if (owner == null) return failure("INVALID_TOKEN");
            JsonObject data = new JsonObject();
            data.addProperty("token", issue(owner));
            System.out.println("SDK token refreshed for " + owner);
            return success(data);
        }
        if (path.equals("/sdk/v1/device/register")) {
            String owner = tokenOwner(ex);
            if (owner == null) return failure("SESSION_TOKEN_EXPIRED");
            if (!owner.startsWith("install:")) return failure("INVALID_TOKEN");
            String subject = signedSubject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), appKey);
            if (subject == null) return failure("INVALID_DATA");
            JsonObject details = JsonParser.parseString(subject).getAsJsonObject();
            Device device;
            synchronized (devices) {
                device = new Device(devices.size() + 1, "dev-" + UUID.randomUUID(), "anon-" + UUID.randomUUID(), owner.substring(8), details);
                devices.add(device);
            }
            JsonObject data = new JsonObject();
            data.addProperty("registrationid", device.registrationId());
            data.addProperty("deviceid", device.deviceId());
            data.addProperty("anondeviceid", device.anonDeviceId());
            data.addProperty("token", issue("device:" + device.deviceId()));
            data.addProperty("anon_token", issue("anon:" + device.anonDeviceId()));
            data.addProperty("time", TOKEN_MILLIS);
            System.out.println("SDK device #" + device.registrationId() + " registered: " + details.get("model").getAsString() + ", Android API "
                + details.get("osversion").getAsString() + ", app version " + details.get("appversion").getAsString() + " -> " + device.deviceId());
            return success(data);
        }
        return null;
    }

    static void handle(HttpExchange ex, Vault vault) throws Exception {
        String path = ex.getRequestURI().getPath();
        int status = 404;
        JsonObject reply = new JsonObject();
        JsonObject sessionReply = session(ex, path);
        if (sessionReply != null) {
            status = 200;
            reply = sessionReply;
        } else if (path.equals("/sdk/v1/updates") && ex.getRequestMethod().equals("POST")) {
            reply = updates(ex, vault);
            status = 200;
        } else if (path.endsWith("/engagement/add") && ex.getRequestMethod().equals("POST")) {
            reply = engagement(ex, path);
            status = reply.has("data") ? 200 : 401;
        } else if (path.endsWith("/feedback/add") || path.endsWith("/feedback/attachment/add") || path.endsWith("/log/add")) {
            status = 200;
            reply = feedback(ex, path);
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

    /** Query parameters of a request (decoded). */
    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The JSON a compressed JWT carries (header.gzip(payload).signature, Base64 URL-safe), when signed with the app's secret. */
    static JsonObject compressedPayload(String jwt, String appKey) throws Exception {
        String[] p = java.net.URLDecoder.decode(jwt, StandardCharsets.UTF_8).trim().split("\\.");
        if (p.length != 3) return null;
        if (appKey != null) {
            StringBuilder secret = new StringBuilder(appKey);
            while (secret.length() < 32) secret.append('.');
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.toString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            if (!java.security.MessageDigest.isEqual(mac.doFinal((p[0] + "." + p[1]).getBytes(StandardCharsets.UTF_8)), Base64.getUrlDecoder().decode(p[2]))) return null;
        }
        byte[] json = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(Base64.getUrlDecoder().decode(p[1]))).readAllBytes();
        return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The feedback SDK's sends, under a device's token: a report (.../feedback/add, its feedinfo in the query as a
     * compressed JWT of {"meta", "feedinfo"}; a blank message is refused), answered with its "feedid"; a file of a taken
     * report (.../feedback/attachment/add?feedid=, multipart: "attachment", "logfile_compressed", "dyninfo_compressed");
     * a log file (.../log/add, the body a compressed JWT).
     */
    static JsonObject feedback(HttpExchange ex, String path) throws Exception {
        String owner = tokenOwner(ex);
        if (owner == null) return failure("SESSION_TOKEN_EXPIRED");
        String appKey = null;
        synchronized (devices) {
            for (Device d : devices) if (owner.equals("device:" + d.deviceId()) || owner.equals("anon:" + d.anonDeviceId())) appKey = d.details().has("appkey") ? d.details().get("appkey").getAsString() : null;
        }
        Map<String, String> q = query(ex);
        if (path.endsWith("/log/add")) {
            JsonObject log = compressedPayload(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), appKey);
            if (log == null) return failure("INVALID_DATA");
            System.out.println("SDK log received from " + owner + ": " + log.get("name") + " (" + log.toString().length() + " chars)");
            return success(new JsonObject());
        }
        if (path.endsWith("/feedback/attachment/add")) {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parts(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes(), fields, files);
            Feedback f = null;
            synchronized (feedbacks) {
                for (Feedback each : feedbacks) if (String.valueOf(each.id()).equals(q.get("feedid"))) f = each;
                if (f == null || files.isEmpty()) return failure("INVALID_DATA");
                f.files().putAll(files);
            }
            StringBuilder names = new StringBuilder();
            files.forEach((n, b) -> names.append(' ').append(n).append(" (").append(b.length).append(" bytes)"));
            System.out.println("Feedback #" + f.id() + " attachment received:" + names);
            return success(new JsonObject());
        }
        JsonObject sent = q.get("feedinfo") == null ? null : compressedPayload(q.get("feedinfo"), appKey);
        if (sent == null || !sent.has("feedinfo")) return failure("INVALID_DATA");
        JsonObject info = sent.getAsJsonObject("feedinfo");
        String message = info.has("message") ? info.get("message").getAsString() : "";
        if (message.isBlank()) {
            System.out.println("Feedback refused: no message");
            return failure("INVALID_DATA");
        }
        Map<String, String> fields = new LinkedHashMap<>(q);
        fields.put("feedinfo", info.toString());
        if (sent.has("meta")) fields.put("meta", sent.get("meta").toString());
        Feedback f;
        synchronized (feedbacks) {
            f = new Feedback(feedbacks.size() + 1, fields, new LinkedHashMap<>());
            feedbacks.add(f);
        }
        System.out.println("Feedback #" + f.id() + " received from " + owner + ": \"" + message + "\"");
        JsonObject data = new JsonObject();
        data.addProperty("feedid", f.id());
        return success(data);
    }

    /** The engagement batches received (each the app's payload: its sessions, events, screens... and meta). */
    public static final List<JsonObject> engagements = new ArrayList<>();

    /**
     * An engagement batch (/sdk/v1/<api>/<server>/engagement/add, under a device's token): its body is the SDK's
     * compressed JWT (the payload gzip-compressed in the middle part); the batch is kept and its events and update-alert answers printed.
     */
    static JsonObject engagement(HttpExchange ex, String path) throws Exception {
        String owner = tokenOwner(ex);
        if (owner == null) return failure("SESSION_TOKEN_EXPIRED");
        String[] jwt = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim().split("\\.");
        if (jwt.length != 3) return failure("INVALID_DATA");
        JsonObject batch;
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(Base64.getUrlDecoder().decode(jwt[1])))) {
            batch = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return failure("INVALID_DATA");
        }
        synchronized (engagements) { engagements.add(batch); }
        StringBuilder events = new StringBuilder();
        if (batch.has("events")) for (var e : batch.getAsJsonArray("events")) {
            JsonObject o = e.getAsJsonObject();
            events.append(events.length() > 0 ? ", " : "").append(o.has("event") ? o.get("event").getAsString() : "?")
                    .append(o.has("group") ? " (" + o.get("group").getAsString() + ")" : "");
        }
        StringBuilder kinds = new StringBuilder();
        for (String k : batch.keySet()) if (!k.equals("meta") && batch.get(k).isJsonArray()) kinds.append(' ').append(k).append('=').append(batch.getAsJsonArray(k).size());
        StringBuilder updates = new StringBuilder(); // the update alert's answers (appupdates.popup)
        if (batch.has("appupdates")) for (var e : batch.getAsJsonObject("appupdates").getAsJsonArray("popup"))
            updates.append(updates.length() > 0 ? ", " : "").append(e.getAsJsonObject().get("action").getAsString());
        System.out.println("SDK engagements received from " + owner + ":" + kinds + (events.length() > 0 ? "; events: " + events : "")
                + (updates.length() > 0 ? "; update alert: " + updates : ""));
        return success(new JsonObject());
    }

    /**
     * The updates module's request (/sdk/v1/updates, under a device's token, its body signed with the app key): the
     * rating criteria, the update on offer for the version the device registered with, and the remote config, in one.
     */
    static JsonObject updates(HttpExchange ex, Vault vault) throws Exception {
        String owner = tokenOwner(ex);
        if (owner == null) return failure("SESSION_TOKEN_EXPIRED");
        String subject = signedSubject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("appkey"));
        if (subject == null) return failure("INVALID_DATA");
        synchronized (operations) { operations.add("updates"); }
        JsonObject asked = JsonParser.parseString(subject).getAsJsonObject();
        String id = owner.substring(owner.indexOf(':') + 1), version = "";
        synchronized (devices) {
            for (Device d : devices) if (d.deviceId().equals(id) || d.anonDeviceId().equals(id)) version = d.details().get("appversion").getAsString();
        }
        JsonObject data = new JsonObject();
        data.add("rateus", VaultServer.GSON.toJsonTree(Api.rateUs(vault)));
        data.add("appupdate", VaultServer.GSON.toJsonTree(Api.appUpdate(vault, version)));
        data.add("remoteconfig", VaultServer.GSON.toJsonTree(Api.remoteConfig(vault)));
        System.out.println("SDK updates asked by " + owner + " (app version " + version + ", modules " + asked.get("moduleids") + ", language "
                + asked.get("languagecode") + "): " + data);
        return success(data);
    }
}
