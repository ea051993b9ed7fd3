/*
 * STAND-IN vault server's in-memory state (see VaultServer.java): users, domains, organizations,
 * resources with accounts, resource groups, access requests, personal categories, certificates,
 * CSRs, SSH keys and audits, created at start and changed by the app's calls.
 */
package server;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Vault {
    // The server's build: 12430, or -Dvault.build=N (an older server; the app refuses builds below 12000).
    static final int BUILD = Integer.getInteger("vault.build", 12430);
    // The session timeout, an administrator's setting on a real server: 30 minutes, or -Dvault.idleSeconds=N.
    static final long IDLE_MS = Long.getLong("vault.idleSeconds", 30 * 60L) * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        String id, login, name, mail, password, role, secondFactor, domain, passphrase, org;
        final Set<String> favourites = new HashSet<>();
        final List<String> recent = new ArrayList<>();
        String code; // the last second-factor code "sent" to this user
        static final String YUBIKEY_ID = "ccccccerinkb"; // the public id that starts each OTP of a YubiKey user's key
    }

    static final class Org { String id, name, urlName; boolean offlineDisabled, saml; }

    static final class Resource {
        String id, name, desc, type, dns, url, dept, location, owner, policy = "Strong", org, group;
        final List<Map<String, String>> fields = new ArrayList<>();
        final List<Account> accounts = new ArrayList<>();
    }

    static final class Account {
        String id, passwdId, name, password, desc = "", notes = "", policy = "Strong";
        boolean reasonRequired, ticketRequired, approval;
        boolean autoApprove; // exclusive check-out: a request is approved at once, no approver needed
        String totpSecret, totpAlgorithm = "SHA1";
        int totpDigits = 6, totpValidity = 30;
        long accessed, modified = System.currentTimeMillis();
        final List<Map<String, String>> fields = new ArrayList<>();
        String file; // the account's own file (File Store resources)
        Resource resource;
    }

    static final class Group { String id, name, desc, parent; boolean nodeName; }

    static final class Request { String status, reason; User user; Account account; long time; }

    static final class Category {
        String id, name, icon, type; // type: the kind of category, which the app reads (a built-in one's is its name)
        boolean isDefault;
        final List<Map<String, Object>> defaults = new ArrayList<>(), custom = new ArrayList<>();
        final Map<String, List<JsonObject>> accounts = new HashMap<>(); // user id -> accounts
    }

    static final class Session {
        String id, authKey, secret;
        User user;
        boolean complete;
        long seen = System.currentTimeMillis();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<String> domains = List.of("CORP");
    final List<Org> orgs = new ArrayList<>();
    final List<Resource> resources = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<Map<String, Object>> certificates = new ArrayList<>(), csrs = new ArrayList<>(), sshKeys = new ArrayList<>();
    final List<Map<String, Object>> audits = new ArrayList<>();
    final List<JsonObject> crashReports = new ArrayList<>(); // received by the crash SDK's stand-in backend
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Session> ended = new HashMap<>(); // sessions the server ended (idle), by id, until logged out
    final Map<String, String> files = new HashMap<>(); // file name -> content
    final Map<String, String> webSignIns = new HashMap<>(); // web sign-in QR token -> approving user ("" while waiting)
    final Map<String, Account> remoteTokens = new HashMap<>(); // one-time remote-session token -> account
    int nextId = 1000;
    // The vendor SDK backend's stand-in: usage events received, remote-config parameters, and the app version on
    // offer: none unless set (environment SDK_UPDATE_VERSION or property sdk.updateVersion, e.g. 2.0).
    final List<JsonObject> sdkEvents = new ArrayList<>();
    String latestVersion = System.getenv().getOrDefault("SDK_UPDATE_VERSION", System.getProperty("sdk.updateVersion", ""));
    final Map<String, String> remoteConfig = new LinkedHashMap<>(Map.of("support_mail", "support@vault.example"));
    // The in-app rating criteria: each hit-based criterion is met when every screen listed has been shown its
    // number of times (-Dsdk.ratingScreen=<activity's simple name>, -Dsdk.ratingHits=<count>; the main screen twice).
    final String ratingScreen = System.getProperty("sdk.ratingScreen", "MainActivity");
    final int ratingHits = Integer.getInteger("sdk.ratingHits", 2);

    /** Whether version a is newer than b, compared by their numeric parts ("2.0" > "1.0"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = part(x, i) - part(y, i);
            if (d != 0) return d > 0;
        }
        return false;
    }

    static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    String newId() { return String.valueOf(nextId++); }

    /** A time as the server sends the ones that the app shows as they come (a modified, created or requested time): "Dec 16, 2026 10:24 AM". */
    static String shownTime(long ms) {
        return new java.text.SimpleDateFormat("MMM d, yyyy hh:mm a", java.util.Locale.US).format(new java.util.Date(ms));
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    Vault() {
        org("1", "Calvo Labs", "calvolabs");
        org("2", "Northwind Client", "northwind");
        user("1", "admin", "Ada Admin", "Administrator", null, "LOCAL", "Admin@123");
        user("2", "alice", "Alice Plain", "Password User", null, "LOCAL", "Alice@123");
        user("3", "carol", "Carol Second", "Password User", "EMAILPASSWORD_AUTH", "LOCAL", "Carol@123");
        user("4", "dave", "Dave Domain", "Password User", null, "CORP", "Dave@123");
        user("5", "erin", "Erin Key", "Password User", "YUBIKEY_AUTH", "LOCAL", "Erin@123");
        // An organization whose users sign in through SAML (the server's web page), e.g. frank.
        org("3", "Fabrikam SSO", "fabrikam");
        orgs.get(2).saml = true;
        user("6", "frank", "Frank Federated", "Password User", null, "LOCAL", "Frank@123");
        users.get("frank").org = "3";
        // Second factors that need no typing: grace approves on Duo's page (the server's stand-in), henry takes a phone call.
        user("7", "grace", "Grace Duo", "Password User", "DUO_AUTH", "LOCAL", "Grace@123");
        user("8", "henry", "Henry Phone", "Password User", "PHONE_AUTH", "LOCAL", "Henry@123");
        user("9", "ivy", "Ivy Text", "Password User", "SMSPASSWORD_AUTH", "LOCAL", "Ivy@123"); // a code by SMS, which can be sent again

        group("1", "Servers", "All servers", null, true);
        group("2", "Linux servers", "SSH hosts", "1", false);
        group("3", "Windows servers", "RDP hosts", "1", false);
        group("4", "Web", "Web sites", null, false);

        Resource r = resource("1", "web-prod-01", "Linux", "Production web host", "web-prod-01.example", "2", "1");
        field(r.fields, "RCF_1", "Rack", "Character", "B-12");
        account(r, "root", "R00t!pass", false, false, false);
        Account a = account(r, "deploy", "Depl0y#key", true, false, false);
        a.totpSecret = "JBSWY3DPEHPK3PXP";
        field(a.fields, "ACF_1", "Purpose", "Character", "CI deployments");
        field(a.fields, "ACF_2", "Backup code", "Password", "4711-0815");
        r = resource("2", "dc-01", "Windows", "Domain controller", "dc-01.corp.example", "3", "1");
        account(r, "Administrator", "Adm1n$dc", true, true, true);
        account(r, "svc-backup", "Svc#Backup9", false, false, false);
        r = resource("3", "intranet", "Web Site Accounts", "Intranet portal", "intranet.example", "4", "1");
        r.url = "https://intranet.example/login";
        account(r, "alice@intranet", "Intr@net1", false, false, false);
        account(r, "editor", "Ed1tor!", false, false, true);
        r = resource("4", "tls-store", "File Store", "Certificates and keys", "files.example", "4", "1");
        field(r.fields, "RCF_2", "Server cert", "File", "server.pem");
        files.put("server.pem", "-----BEGIN CERTIFICATE-----\nstand-in certificate of tls-store\n-----END CERTIFICATE-----\n");
        a = account(r, "keystore", "St0re!pw", false, false, false);
        a.file = "keystore.p12";
        files.put(a.file, "stand-in key store of the keystore account\n");
        r = resource("5", "nw-db", "MySQL Server", "Client database", "db.northwind.example", "2", "2");
        account(r, "dbadmin", "Db@dmin7", false, false, false);

        Category c = category("1", "Web Accounts", "web", true);
        defaultField(c, "ACCOUNTNAME", "Account Name", "Character", true);
        defaultField(c, "USERNAME", "User Name", "Character", false);
        defaultField(c, "PASSWORD", "Password", "Password", true);
        defaultField(c, "URL", "URL", "Character", false);
        defaultField(c, "NOTES", "Notes", "Character", false);
        c.custom.add(Map.of("CUSTOMFIELDCOLUMNNAME", "CF_1", "CUSTOMFIELDDESCRIPTION", "Security question",
                "CUSTOMFIELDLABEL", "Question", "CUSTOMFIELDTYPE", "Character", "CUSTOMFIELDVALUE", "", "ISMANDATORYFIELD", false));
        personal(c, "2", "Mail", "alice@mail.example", "M@il!2024", "https://mail.example", "");
        personal(c, "2", "Bank", "alice", "B@nk#77", "https://bank.example", "Savings");
        personal(c, "1", "Mail", "admin@mail.example", "Adm!nMail1", "https://mail.example", "");
        c = category("2", "Bank Accounts", "bank", false);
        defaultField(c, "ACCOUNTNAME", "Bank Name", "Character", true);
        defaultField(c, "ACCOUNTNUMBER", "Account Number", "Numeric", true);
        defaultField(c, "PIN", "PIN", "Password", false);
        defaultField(c, "TOTP", "One-time code", "TOTP", false);

        cert("server.example", "server.example,www.server.example", "Calvo Labs CA", 443, 2048);
        cert("intranet.example", "intranet.example", "intranet.example", 8443, 4096);
        Map<String, Object> csr = new LinkedHashMap<>();
        csr.put("CSR_ID", newId()); csr.put("DOMAIN_NAME", "api.example"); csr.put("CREATED_BY", "admin");
        csr.put("LOGIN_ID", "1"); csr.put("KEYALGORITHM", "RSA"); csr.put("KEY_STRENGTH", "2048");
        csr.put("KEYSTORE_TYPE", "PKCS12"); csr.put("isPassword", false); csr.put("CREATED_DATE", shownTime(System.currentTimeMillis()));
        csr.put("VALIDITY", "365"); csr.put("SIGNATURE_ALGORITHM", "SHA256withRSA"); csr.put("NOTIFY_EMAIL", "admin@calvo.example");
        csrs.add(csr);
        Map<String, Object> key = new LinkedHashMap<>();
        key.put("KeyName", "deploy-key"); key.put("KeyType", "RSA"); key.put("KeyLength", 4096);
        key.put("FingerPrint", "SHA256:" + token()); key.put("CreatedBy", "admin");
        key.put("CreationTime", shownTime(System.currentTimeMillis())); key.put("isPassphraseAvailable", true);
        sshKeys.add(key);
        webSignIns.put("V2ViU2lnbkluMQ==", ""); // a browser waiting on the web sign-in page (src/test/resources/qr/web-sign-in.png)
        account(resources.get(1), "helpdesk", "H3lp#desk", false, false, true).autoApprove = true;
    }

    void org(String id, String name, String url) {
        Org o = new Org();
        o.id = id; o.name = name; o.urlName = url;
        orgs.add(o);
    }

    void user(String id, String login, String name, String role, String tfa, String domain, String password) {
        User u = new User();
        u.id = id; u.login = login; u.name = name; u.role = role; u.secondFactor = tfa; u.domain = domain;
        u.password = password; u.mail = login + "@calvo.example"; u.passphrase = "Personal@" + login; u.org = "1";
        users.put(login.toLowerCase(), u);
    }

    void group(String id, String name, String desc, String parent, boolean nodeName) {
        Group g = new Group();
        g.id = id; g.name = name; g.desc = desc; g.parent = parent; g.nodeName = nodeName;
        groups.add(g);
    }

    Resource resource(String id, String name, String type, String desc, String dns, String group, String org) {
        Resource r = new Resource();
        r.id = id; r.name = name; r.type = type; r.desc = desc; r.dns = dns; r.url = "https://" + dns;
        r.dept = "IT"; r.location = "HQ"; r.owner = "admin"; r.group = group; r.org = org;
        resources.add(r);
        return r;
    }

    Account account(Resource r, String name, String password, boolean reason, boolean ticket, boolean approval) {
        Account a = new Account();
        a.id = newId(); a.passwdId = newId(); a.name = name; a.password = password; a.resource = r;
        a.reasonRequired = reason; a.ticketRequired = ticket; a.approval = approval;
        r.accounts.add(a);
        return a;
    }

    static void field(List<Map<String, String>> to, String column, String label, String type, String value) {
        to.add(Map.of("CUSTOMFIELDCOLUMNNAME", column, "CUSTOMFIELDLABEL", label, "CUSTOMFIELDTYPE", type, "CUSTOMFIELDVALUE", value));
    }

    Category category(String id, String name, String icon, boolean isDefault) {
        Category c = new Category();
        c.id = id; c.name = name; c.icon = icon; c.isDefault = isDefault; c.type = name;
        categories.add(c);
        return c;
    }

    static void defaultField(Category c, String column, String label, String type, boolean mandatory) {
        c.defaults.add(Map.of("FIELDCOLUMNNAME", column, "FIELDLABEL", label, "FIELDTYPE", type, "ISMANDATORYFIELD", mandatory));
    }

    void personal(Category c, String userId, String name, String user, String password, String url, String tags) {
        JsonObject a = new JsonObject();
        a.addProperty("ACCOUNTID", newId());
        a.addProperty("TAGS", tags);
        a.addProperty("IS_FAVOURITE", false);
        a.addProperty("ACCOUNTNAME", name);
        a.addProperty("USERNAME", user);
        a.addProperty("PASSWORD", password);
        a.addProperty("URL", url);
        a.addProperty("NOTES", "");
        a.addProperty("IS_TOTP_CONFIGURED", false);
        c.accounts.computeIfAbsent(userId, k -> new ArrayList<>()).add(a);
    }

    void cert(String cn, String dns, String issuer, int port, int strength) {
        long now = System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CertID", newId()); m.put("Common Name", cn); m.put("DNS Name/FQDN", dns);
        m.put("FromDate", now - 30L * 86_400_000); m.put("ExpiryDate", now + 335L * 86_400_000);
        m.put("Issuer", issuer); m.put("KeyStrength", strength); m.put("Port", port);
        certificates.add(m);
    }

    /** The live session for these headers; a missing, unknown, idle or half-done one ends here. */
    Session session(String authToken, String sessionId) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || !s.complete || !s.authKey.equals(authToken)
                || System.currentTimeMillis() - s.seen > IDLE_MS) {
            if (s != null && s.complete) ended.put(s.id, sessions.remove(s.id));
            throw new VaultServer.Fail(40018, "User session terminated");
        }
        s.seen = System.currentTimeMillis();
        return s;
    }

    /** RFC 6238 code of a base32 secret at the current time. */
    static String totp(String secret, String algorithm, int digits, int period) {
        try {
            byte[] key = base32(secret);
            long t = System.currentTimeMillis() / 1000 / period;
            byte[] msg = new byte[8];
            for (int i = 7; i >= 0; i--, t >>= 8) msg[i] = (byte) t;
            String alg = "Hmac" + (algorithm == null || algorithm.isEmpty() ? "SHA1" : algorithm.replace("-", ""));
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(key, alg));
            byte[] h = mac.doFinal(msg);
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%0" + digits + "d", bin % (int) Math.pow(10, digits));
        } catch (Exception e) {
            throw new VaultServer.Fail(40010, "Invalid TOTP secret");
        }
    }

    static byte[] base32(String s) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        s = s.replace("=", "").replace(" ", "").toUpperCase();
        byte[] out = new byte[s.length() * 5 / 8];
        int buffer = 0, bits = 0, n = 0;
        for (char ch : s.toCharArray()) {
            int v = alphabet.indexOf(ch);
            if (v < 0) throw new IllegalArgumentException("base32");
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) { out[n++] = (byte) (buffer >> (bits - 8)); bits -= 8; }
        }
        return out;
    }
}
