/*
 * STAND-IN vault server's operations (see VaultServer.java): each one reads the request and the
 * in-memory Vault, changes it where the call does, and builds the Details the app parses
 * (JSON names from core/model). The app finds its password_status_* and password_request_status_*
 * strings inside the status texts below, and compares reason_required_for_password with REASON_REQUIRED.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import server.Vault.Account;
import server.Vault.Category;
import server.Vault.Request;
import server.Vault.Resource;
import server.Vault.Session;
import server.Vault.User;
import server.VaultServer.Fail;
import server.VaultServer.Ok;
import server.VaultServer.Raw;
import server.VaultServer.Req;

final class Api {
    // Account "PASSWORD STATUS" and request STATUS texts (matched by substring in the app).
    static final String OPEN = "*****", REQUEST = "Request", WAITING = "Waiting for approval",
            IN_USE = "In Use", CHECK_OUT = "Check Out", CHECK_IN = "Check In";
    static final String PENDING = "Pending Request", APPROVED = "Approved", CHECKED_OUT = "Checked Out",
            REJECTED = "Rejected", CHECKED_IN = "Checked In";
    static final String REASON_REQUIRED = "Reason required to access the password";
    static final List<String> FEATURES = List.of("AccessControl_Authorize", "ResourceGroup", "AutoLogon",
            "SSHKey_Manage", "SSLCertificate", "View_Keys", "Key_Creation", "CSR", "Certificates");
    static final Pattern PERSONAL = Pattern.compile("/restapi/json/v1/personal/categories/([^/]+)/(fields|accounts|search)(?:/([^/]+)(?:/(setfavourite|removefavourite))?)?");

    static String gunzip(byte[] zipped) {
        try { return new String(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8); }
        catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    static Object call(Vault v, String name, Req r) {
        String p = r.path;
        switch (name) {
            case "GET_AUTHENTICATION_MODE": return new Ok(serverDetails(v, r));
            case "Authentication": return p.endsWith("firstauth") ? firstAuth(v, r) : secondAuth(v, r);
            case "otp": return resendOtp(v, r);
            case "duo": return duo(v, r);
            case "GET_USER_DETAILS": return new Ok(authDetails(v, r.session, r.session.user));
            case "LOGOUT_USER":
                v.sessions.remove(r.session.id);
                return new Ok(null, 0, "User logged out");
            case "featureroles":
                return new Ok(isApprover(r.session.user) ? FEATURES : FEATURES.subList(1, FEATURES.size()));
            case "settings": return new Ok(settings(r.session.user));
            case "validate": return qrValidate(v, r);
            case "qrlogin": return qrLoginPage(v, r);
            case "audit": return new Ok(Map.of("AUDITID", audit(v, r.session.user, r.d())));
            case "ADD_OFFLINEAUDIT":
                for (JsonElement e : VaultServer.array(r.data)) audit(v, r.session.user, e.getAsJsonObject());
                return new Ok(null, 0, "Audits added");
            case "crash": // the vendor crash SDK's backend (a stand-in): the reports it receives are kept and printed
                // payload: a JWT whose body is the gzipped JSON {"meta": the device, "exceptiondetails": [records]}
                for (JsonElement e : com.google.gson.JsonParser.parseString(gunzip(Base64.getUrlDecoder().decode(r.p("payload").split("\\.")[1]))).getAsJsonObject().getAsJsonArray("exceptiondetails")) {
                    v.crashReports.add(e.getAsJsonObject());
                    System.out.println("[crash report] " + (r.p("statstype").equals("1") ? "crash" : "non-fatal") + ": " + e.getAsJsonObject().get("message").getAsString().lines().findFirst().orElse(""));
                }
                return new VaultServer.Page("{\"result\":\"success\",\"data\":{}}", List.of());
            case "GET_RESOURCES": case "GET_GROUPRESOURCES": return resources(v, r, name.equals("GET_GROUPRESOURCES"));
            case "GET_SEARCHCOLUMNS": return new Ok(List.of(
                    column("RESOURCENAME", "Resource Name"), column("ACCOUNTNAME", "Account Name"),
                    column("DNSNAME", "DNS Name"), column("RESOURCETYPE", "Resource Type"),
                    column("DESCRIPTION", "Description")));
            case "GET_RESOURCEACCOUNTLIST": return resourceAccounts(v, r);
            case "GET_SYNCPASSWORD": return sync(v, r);
            case "GET_RESOURCEGROUPS": return groups(v, r);
            case "SET_FAVOURITEPASSWORD": case "REMOVE_FAVOURITEPASSWORD": {
                Account a = account(v, r, "ACCOUNTID", r.d("ACCOUNTID"));
                if (name.startsWith("SET")) r.session.user.favourites.add(a.id); else r.session.user.favourites.remove(a.id);
                return new Ok(null, 0, name.startsWith("SET") ? "Marked as favourite" : "Removed from favourites");
            }
            case "GET_ACCOUNTATTRIBUTES": return new Ok(accountDetails(v, account(v, r, "ACCOUNTID", r.d("ACCOUNTID")), r.session.user));
            case "GET_PASSWORD": return password(v, r);
            case "REQUEST_PASSWORD": case "REQUEST_CHECKOUT": case "REQUEST_CHECKIN": return accessRequest(v, r, name);
            case "totp": return totp(v, r);
            case "GET_OTPFORREMOTESESSION": {
                Account a = account(v, r, "ACCOUNTID", r.p("ACCOUNTID"));
                checkAccess(v, r.session.user, a, r.d("REASON"), r.d("TICKETID"));
                if (a.reasonRequired && r.d("REASON").isBlank()) throw new Fail(40011, REASON_REQUIRED);
                audit(v, r.session.user, "RESOURCEAUDIT", "Session Started", r.d("REASON"), a);
                String token = Vault.token();
                v.remoteTokens.put(token, a);
                return new Ok(Map.of("ONETIME_REMOTE_TOKEN", token));
            }
            case "MRDPMenu.do": { // the session's web page: a plain page, no remote desktop/SSH engine stands behind it
                Account a = v.remoteTokens.remove(String.valueOf(r.p("OTPTOKEN")));
                if (a == null || !a.id.equals(r.p("accountId"))) throw new Fail(40018, "The session link has expired");
                return new VaultServer.Page("<html><body><h3>" + r.p("PROTOCOL") + " session to " + a.resource.name
                        + " (" + a.resource.dns + ") as " + a.name + "</h3><p>Stand-in server: no remote desktop engine.</p></body></html>", List.of());
            }
            case "DOWNLOAD_CERTIFICATE": return download(v, r);
            case "GET_PASSWORDREQUEST": return passwordRequests(v, r);
            case "ADMIN_REQUEST_APPROVE": case "ADMIN_REQUEST_REJECT": case "ADMIN_REQUEST_CHECKIN": return adminRequest(v, r, name);
            case "getAllSSLCertificates": return new Ok(v.certificates);
            case "getCertificateDetails": return certificateDetails(v, r);
            case "getCSRList": return new Ok(v.csrs);
            case "getAllSSHKeys": return new Ok(v.sshKeys);
            case "createCSR": case "createCertificate": return create(v, r, name.equals("createCSR"));
            // The vendor SDK backend's stand-in (/sdk/...): usage events kept (the updates: SdkBackend's /sdk/v1/updates).
            case "events": for (JsonElement e : VaultServer.array(r.data)) v.sdkEvents.add(e.getAsJsonObject()); return new Ok(v.sdkEvents.size());
            default:
                if (samlOrg(v, p) != null) return saml(v, r, samlOrg(v, p));
                if (p.startsWith("/restapi/json/v1/resources/")) return updateAccount(v, r);
                if (p.startsWith("/restapi/json/v1/personal")) return personal(v, r);
                throw new Fail(40004, "Unknown operation " + name);
        }
    }

    // ---- server details and login ----

    static Map<String, Object> serverDetails(Vault v, Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("BANNERBUTTON", ""); d.put("BANNERLINK", ""); d.put("BANNERMESSAGE", "");
        d.put("BASELANGUAGE", "en"); d.put("BUILDNUMBER", String.valueOf(Vault.BUILD));
        d.put("DEFAULTDOMAIN", "LOCAL"); d.put("FIRSFACTOR", "AD");
        d.put("DOMAINLIST", v.domains.stream().map(n -> Map.of("DOMAINNAME", n)).toList());
        d.put("GLOBALTREE", true); d.put("ISLOCALAUTHENABLED", true);
        d.put("ISSECONDFACTORENABLED", v.users.values().stream().anyMatch(u -> u.secondFactor != null));
        d.put("ISSAMLENABLED", samlOrg(v, "/" + r.h("orgName")) != null); d.put("MSPENABLED", v.orgs.size() > 1);
        d.put("PRIVACYLINK", ""); d.put("PRIVACYMESSAGE", ""); d.put("RDPPORT", 3389);
        d.put("REBRANDLOGONAME", ""); d.put("STATISTICSCOLLECTIONSTATUS", false);
        return d;
    }

    static Object firstAuth(Vault v, Req r) {
        User u = v.users.get(String.valueOf(r.p("USERNAME")).toLowerCase());
        String mode = r.p("FIRSTAUTHMODE") == null ? "LOCAL" : r.p("FIRSTAUTHMODE");
        boolean domainOk = u != null && (u.domain.equals("LOCAL") ? mode.equals("LOCAL")
                : !mode.equals("LOCAL") && u.domain.equalsIgnoreCase(String.valueOf(r.p("DOMAINNAME"))));
        if (!domainOk || !u.password.equals(r.p("PASSWORD"))) throw new Fail(40001, "Invalid username or password");
        Session s = new Session();
        s.id = Vault.token();
        s.user = u;
        s.complete = u.secondFactor == null;
        s.authKey = s.complete ? Vault.token() : "";
        s.secret = s.complete ? "" : Vault.token();
        v.sessions.put(s.id, s);
        if (!s.complete) sendCode(u);
        else audit(v, u, "USERAUDIT", "UserLoggedin-PAM360", "Login From Android Mobile App", null);
        r.session = s;
        Map<String, Object> d = authDetails(v, s, u);
        // Duo: the server's page that stands in for Duo's prompt, for this sign-in, open for 5 minutes (the deadline in ms).
        if ("DUO_AUTH".equals(u.secondFactor)) { d.put("DUOAUTHURL", "https://" + r.h("Host") + "/duo?state=" + s.secret); d.put("DUO_URL_EXPIRY", System.currentTimeMillis() + 300_000); }
        return new Ok(d);
    }

    /**
     * Duo's prompt (Duo's service can't be had, so this page stands in for it): the waiting sign-in is approved with
     * answer=approve, and the browser is sent back to the server with a one-time duo_code, which the second factor takes.
     */
    static Object duo(Vault v, Req r) {
        Session s = v.sessions.values().stream().filter(x -> !x.complete && x.secret.equals(r.p("state"))
                && "DUO_AUTH".equals(x.user.secondFactor)).findFirst().orElse(null);
        if (s == null) return new VaultServer.Page("<html><body><p>This Duo sign-in has expired</p></body></html>", List.of());
        if (!r.method.equals("POST")) return new VaultServer.Page("<html><body><h3>Duo (stand-in): sign-in of " + s.user.login + "</h3><form method=\"post\" action=\"/duo?state="
                + s.secret + "\"><input name=\"answer\"><button type=\"submit\">Approve</button></form></body></html>", List.of());
        if (!"approve".equals(r.p("answer"))) return new VaultServer.Page("<html><body><p>Sign-in denied</p></body></html>", List.of());
        s.user.code = Vault.token();
        return new VaultServer.Moved("/duo/callback?duo_code=" + s.user.code + "&state=" + s.secret);
    }

    /** The organization whose SAML sign-in page is at this path (/<org url name>), or null. */
    static Vault.Org samlOrg(Vault v, String path) {
        return v.orgs.stream().filter(o -> o.saml && path.equalsIgnoreCase("/" + o.urlName)).findFirst().orElse(null);
    }

    /** The SAML sign-in page: a form for the organization's users; a right password starts a session, handed over in cookies. */
    static Object saml(Vault v, Req r, Vault.Org org) {
        String form = "<html><body><h3>" + org.name + " sign-in</h3>%s<form method=\"post\" action=\"/" + org.urlName + "\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form></body></html>";
        if (!r.method.equals("POST")) return new VaultServer.Page(String.format(form, ""), List.of());
        User u = v.users.get(String.valueOf(r.p("username")).toLowerCase());
        if (u == null || !u.org.equals(org.id) || !u.password.equals(r.p("password")))
            return new VaultServer.Page(String.format(form, "<p>Invalid username or password</p>"), List.of());
        Session s = new Session();
        s.id = Vault.token();
        s.user = u;
        s.complete = true;
        s.authKey = Vault.token();
        v.sessions.put(s.id, s);
        audit(v, u, "USERAUDIT", "UserLoggedin-PAM360", "Login From Android Mobile App (SAML)", null);
        return new VaultServer.Page("<html><body><p>Signed in as " + u.name + "</p></body></html>",
                List.of("SESSIONID=" + s.id + "; Path=/", "AUTHKEY=" + s.authKey + "; Path=/"));
    }

    static Object secondAuth(Vault v, Req r) {
        Session s = v.sessions.values().stream().filter(x -> !x.complete && x.secret.equals(r.p("FIRSTFACTORSECRETKEY"))
                && x.user.login.equalsIgnoreCase(String.valueOf(r.p("USERNAME")))).findFirst().orElse(null);
        if (s == null) throw new Fail(40018, "User session terminated");
        // A YubiKey OTP: 44 modhex characters starting with the key's public id (no code is mailed).
        boolean yubikey = "YUBIKEY_AUTH".equals(s.user.secondFactor) && String.valueOf(r.p("SECONDPASSWORD")).matches(Vault.User.YUBIKEY_ID + "[cbdefghijklnrtuv]{32}");
        // A phone call: the reply waits while the user's phone rings (the state's lock let go); the stand-in's phone is
        // taken after 2 seconds and the user approves with its key.
        boolean phone = "PHONE_AUTH".equals(s.user.secondFactor) && "PHONE_AUTH".equals(r.p("SECONDAUTHMODE")) && ring(v, s.user);
        if (!s.user.secondFactor.equals(r.p("SECONDAUTHMODE")) || !yubikey && !phone && (s.user.code == null || !s.user.code.equals(r.p("SECONDPASSWORD"))))
            throw new Fail(40002, "Invalid second factor code");
        s.user.code = null;
        s.complete = true;
        s.authKey = Vault.token();
        audit(v, s.user, "USERAUDIT", "UserLoggedin-PAM360", "Login From Android Mobile App", null);
        r.session = s;
        return new Ok(authDetails(v, s, s.user));
    }

    static boolean ring(Vault v, User u) {
        System.out.println("[phone call to " + u.login + "] ringing");
        try { v.wait(2000); } catch (InterruptedException e) { return false; }
        System.out.println("[phone call to " + u.login + "] approved");
        return true;
    }

    static Object resendOtp(Vault v, Req r) {
        String secret = r.d("firstFactorSecretKey");
        Session s = v.sessions.values().stream().filter(x -> !x.complete && x.secret.equals(secret)
                && x.user.id.equals(r.d("userId"))).findFirst().orElseThrow(() -> new Fail(40018, "User session terminated"));
        sendCode(s.user);
        return new Ok(null, 0, "A new code has been sent");
    }

    /** Stands in for the mail or SMS: the code is printed on the server's output. */
    static void sendCode(User u) {
        if (List.of("YUBIKEY_AUTH", "DUO_AUTH", "PHONE_AUTH").contains(u.secondFactor)) return; // the key makes its own OTPs; Duo and the phone call need none
        u.code = String.format("%06d", Vault.RANDOM.nextInt(1_000_000));
        System.out.println(("SMSPASSWORD_AUTH".equals(u.secondFactor) ? "[sms to " + u.login + "'s phone]" : "[mail to " + u.mail + "]") + " second-factor code for " + u.login + ": " + u.code);
    }

    static Map<String, Object> authDetails(Vault v, Session s, User u) {
        boolean admin = isApprover(u);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("AUTHKEY", s.authKey); d.put("CLIPBOARDTIMEOUT", 30); d.put("ENFORCEMAXTIMELIMIT", false);
        d.put("ISAUTOFILLACCESS", true); d.put("ISAUTOLOGONACCESS", true); d.put("ISFINGERPRINTAUTHACCESS", true);
        d.put("ISOFFLINECACHEDISABLED", false); d.put("ISPERSONALPASSOFFLINECACHEDISABLED", false);
        d.put("ISPERSONALTABENABLED", true);
        List<Map<String, Object>> orgs = new ArrayList<>();
        for (Vault.Org o : v.orgs) {
            if (!admin && !o.id.equals(u.org)) continue;
            orgs.add(Map.of("ORGID", o.id, "ORGNAME", o.name, "ORGURLNAME", o.urlName,
                    "ISSELECTEDORG", o.id.equals(u.org), "ISMOBILEOFFLINEDISABLED", o.offlineDisabled));
        }
        d.put("ORGLIST", orgs);
        d.put("PASSWORDDISPLAYTIMEOUT", 60); d.put("PREVENT_EXTENSION_ADD_ACCOUNT", false);
        d.put("SESSIONTIMEOUT", (int) (Vault.IDLE_MS / 60_000)); d.put("USEREMAILID", u.mail);
        d.put("USERFULLNAME", u.name); d.put("USERID", u.id); d.put("USERLANGUAGE", "en");
        d.put("USERLOGINNAME", u.login); d.put("USERROLE", u.role);
        d.put("FIRSTFACTORSECRETKEY", s.secret); d.put("ISSECONDFACTORENABLED", u.secondFactor != null && !s.complete);
        if (u.secondFactor != null) d.put("SECONDFACTOR", u.secondFactor);
        d.put("MOBILEOPENCONNECTIONACCESS", true); d.put("OTPEXPIRYTIME", 120); d.put("MAXNOOFRETRIESFORRESENDOTP", 3);
        return d;
    }

    static boolean isApprover(User u) { return u.role.contains("Administrator"); }

    static Map<String, Object> settings(User u) {
        Map<String, Object> um = new LinkedHashMap<>();
        um.put("setSmartSignInAsDefault", false); um.put("allowSmartSignIn", true);
        um.put("sessionTimeOut", (int) (Vault.IDLE_MS / 60_000)); um.put("defaultUserLanguage", "en");
        um.put("localAuthenticationEnabled", true); um.put("mobileOfflineAccessPasswordCaching", true);
        um.put("mobileFingerprintAuthentication", true); um.put("mobileOpenConnection", true);
        Map<String, Object> retrieval = new LinkedHashMap<>();
        retrieval.put("passwordDisplayTimeout", 60); retrieval.put("enforcePasswordRetrievalReason", false);
        retrieval.put("allowAutoLogonUrlConfResType", true); retrieval.put("clipboardTimeout", 30);
        retrieval.put("maxApprovalAdminCount", 1); retrieval.put("allowPasswordPlainTextView", true);
        Map<String, Object> user = new LinkedHashMap<>();
        for (String k : List.of("enforcePreventBrowserAddAccount", "enforcePreventAddAccount", "isPersonalOfflineCacheDisabled",
                "isOfflinePasswordCacheDisabled", "isPlainPasswordRetrievalDenied", "enforceMaxTimeLimit",
                "preventExtensionAddAccount", "enforceLogoutTime")) user.put(k, false);
        for (String k : List.of("isPersonalTabEnabled", "isAutologonAccess", "isAutoFillAccess",
                "isFingerPrintAuthAccess", "mobileOpenConnectionAccess")) user.put(k, true);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userManagement", um);
        d.put("miscellaneous", Map.of("enableCertificateFeature", true, "enableSSHSplit", true, "enableSSHKeyFeature", true));
        d.put("resourcePasswordCreation", Map.of("enforcePasswordPolicy", true));
        d.put("personalPasswords", Map.of("managePersonalPassword", true, "allowDefaultPersonalCategory", true));
        d.put("resourceGroupManagement", Map.of("resourceGroupCreation", isApprover(u) ? "all" : "none"));
        d.put("passwordReset", Map.of("enforceReasonForPasswordChange", false));
        d.put("userSpecificSettings", user);
        d.put("passwordRetrieval", retrieval);
        d.put("notifications", Map.of("hideBannerMessage", true, "hideSecurityMessage", true));
        d.put("usageStatisticsCollection", Map.of("enableUsageStatisticsCollection", false));
        d.put("highAvailability", Map.of("HAStatusCheckTimer", 60));
        return d;
    }

    static Object qrValidate(Vault v, Req r) {
        // The web sign-in page's QR token: only one still waiting is approved, by the scanning user.
        if (!"".equals(v.webSignIns.get(r.d("qrToken")))) throw new Fail(40010, "Invalid QR code");
        v.webSignIns.put(r.d("qrToken"), r.session.user.login);
        System.out.println("[smart sign-in] " + r.session.user.login + " approved the web sign-in " + r.d("qrToken"));
        return new Ok(null, 0, "Sign-in approved");
    }

    /** The web sign-in page (a browser's side): a new waiting sign-in and its QR token, or with qrToken whom it was approved by. */
    static Object qrLoginPage(Vault v, Req r) {
        String token = r.p("qrToken");
        if (token == null) {
            token = Base64.getEncoder().encodeToString(Vault.token().getBytes(StandardCharsets.UTF_8));
            v.webSignIns.put(token, "");
        } else if (!v.webSignIns.containsKey(token)) throw new Fail(40010, "No such sign-in");
        return new Ok(Map.of("qrToken", token, "approvedBy", v.webSignIns.get(token)));
    }

    static String audit(Vault v, User u, JsonObject d) {
        Map<String, Object> a = new LinkedHashMap<>();
        d.entrySet().forEach(e -> a.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        a.put("AUDITID", v.newId());
        a.put("SESSIONUSER", u.login);
        v.audits.add(a);
        return (String) a.get("AUDITID");
    }

    static void audit(Vault v, User u, String type, String op, String reason, Account acc) {
        JsonObject d = new JsonObject();
        d.addProperty("AUDITTYPE", type); d.addProperty("OPERATIONTYPE", op); d.addProperty("REASON", reason);
        d.addProperty("OPERATEDTIME", String.valueOf(System.currentTimeMillis()));
        if (acc != null) { d.addProperty("ACCOUNTNAME", acc.name); d.addProperty("RESOURCENAME", acc.resource.name); }
        audit(v, u, d);
    }

    // ---- resources and accounts ----

    static String org(Vault v, Req r) {
        String h = r.h("orgName");
        return v.orgs.stream().filter(o -> (o.urlName.equalsIgnoreCase(h) || o.name.equalsIgnoreCase(h))
                        && (isApprover(r.session.user) || o.id.equals(r.session.user.org)))
                .map(o -> o.id).findFirst().orElse(r.session.user.org);
    }

    static List<Resource> visible(Vault v, Req r) {
        String org = org(v, r);
        return v.resources.stream().filter(x -> x.org.equals(org)).toList();
    }

    /** Accounts of a resource that the view type keeps. */
    static List<Account> view(Resource res, String viewType, User u) {
        return res.accounts.stream().filter(a -> switch (viewType == null ? "" : viewType) {
            case "FAVOURITEPASSWORD" -> u.favourites.contains(a.id);
            case "RECENTLYACCESSEDPASSWORD" -> u.recent.contains(a.id);
            case "WINDOWSRDPPASSWORD" -> res.type.startsWith("Windows");
            case "LINUXSSHPASSWORD" -> res.type.equals("Linux");
            default -> true;
        }).toList();
    }

    static <T> Ok page(List<T> all, Req r) {
        int start = Math.max(0, num(r.d("STARTINDEX"), 0)), limit = num(r.d("LIMIT"), 100);
        List<T> rows = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(limit, 0)));
        return new Ok(new ArrayList<>(rows), all.size(), "Success");
    }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static Object resources(Vault v, Req r, boolean group) {
        String view = r.d("VIEWTYPE"), column = r.d("SEARCHCOLUMN"), value = r.d("SEARCHVALUE").toLowerCase(), gid = r.d("GROUPID");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Resource res : visible(v, r)) {
            if (group && !(gid.equals(res.group) || v.groups.stream().anyMatch(g -> g.id.equals(res.group) && g.name.equals(gid)))) continue;
            List<Account> accounts = view(res, view, r.session.user);
            if (!value.isEmpty()) {
                String hay = switch (column) {
                    case "ACCOUNTNAME" -> String.join(" ", accounts.stream().map(a -> a.name).toList());
                    case "DNSNAME" -> res.dns;
                    case "RESOURCETYPE" -> res.type;
                    case "DESCRIPTION" -> res.desc;
                    default -> res.name;
                };
                if (!hay.toLowerCase().contains(value)) continue;
            }
            if (accounts.isEmpty() && !view.isEmpty() && !view.equals("ALLMYPASSWORD")) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("RESOURCE ID", res.id); m.put("RESOURCE NAME", res.name); m.put("RESOURCE DESCRIPTION", res.desc);
            m.put("RESOURCE TYPE", res.type); m.put("NOOFACCOUNTS", accounts.size());
            out.add(m);
        }
        return page(out, r);
    }

    static Map<String, Object> column(String c, String label) {
        return Map.of("SEARCHCOLUMN", c, "SEARCHCOLUMNDISPLAYNAME", label, "SEARCHTYPE", "CONTAINS");
    }

    static Resource resource(Vault v, Req r, String id) {
        return visible(v, r).stream().filter(x -> x.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(40004, "Resource not found or not shared with you"));
    }

    static Account account(Vault v, Req r, String key, String id) {
        for (Resource res : visible(v, r))
            for (Account a : res.accounts) if ((key.equals("PASSWDID") ? a.passwdId : a.id).equals(id)) return a;
        throw new Fail(40004, "Account not found or not shared with you");
    }

    static Map<String, Object> resourceFields(Resource res) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("RESOURCE ID", res.id); m.put("RESOURCE NAME", res.name); m.put("RESOURCE DESCRIPTION", res.desc);
        m.put("RESOURCE TYPE", res.type); m.put("DNS NAME", res.dns); m.put("RESOURCE URL", res.url);
        m.put("DEPARTMENT", res.dept); m.put("LOCATION", res.location); m.put("RESOURCE OWNER", res.owner);
        return m;
    }

    static Object resourceAccounts(Vault v, Req r) {
        Resource res = resource(v, r, r.d("RESOURCEID"));
        User u = r.session.user;
        Map<String, Object> m = resourceFields(res);
        m.put("RESOURCE PASSWORD POLICY", res.policy);
        m.put("CUSTOM FIELD", res.fields);
        m.put("IS_TOTP_SUPPORTED", true);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : view(res, r.d("VIEWTYPE"), u)) list.add(accountMeta(v, a, u));
        Ok rows = page(list, r);
        m.put("ACCOUNT LIST", rows.details());
        return new Ok(m, rows.total(), "Success");
    }

    static Map<String, Object> accountMeta(Vault v, Account a, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ACCOUNT ID", a.id); m.put("ACCOUNT NAME", a.name); m.put("ISFAVPASS", u.favourites.contains(a.id));
        m.put("ISREASONREQUIRED", a.reasonRequired); m.put("IS_TICKETID_REQD", a.ticketRequired);
        m.put("IS_TICKETID_REQD_ACW", a.ticketRequired && a.approval); m.put("IS_TICKETID_REQD_MANDATORY", a.ticketRequired);
        m.put("PASSWDID", a.passwdId); m.put("PASSWORD STATUS", status(v, a, u)); m.put("ACCOUNT PASSWORD POLICY", a.policy);
        m.put("AUTOLOGONSTATUS", a.resource.type.startsWith("Windows") || a.resource.type.equals("Linux") ? "Available" : "");
        m.put("AUTOLOGONLIST", a.resource.type.startsWith("Windows") ? List.of("Windows Remote Desktop") : a.resource.type.equals("Linux") ? List.of("SSH") : List.of());
        m.put("ACCOUNT_DESCRIPTION", a.desc); m.put("IS_TOTP_CONFIGURED", a.totpSecret != null); m.put("TOTP_VALIDITY", a.totpValidity);
        return m;
    }

    static Request request(Vault v, Account a, User u) {
        return v.requests.stream().filter(q -> q.account == a && q.user == u).findFirst().orElse(null);
    }

    static String status(Vault v, Account a, User u) {
        if (!a.approval) return OPEN;
        Request q = request(v, a, u);
        if (q == null) return v.requests.stream().anyMatch(x -> x.account == a && x.status.equals(CHECKED_OUT)) ? IN_USE : REQUEST;
        return switch (q.status) { case PENDING -> WAITING; case APPROVED -> CHECK_OUT; default -> CHECK_IN; };
    }

    static Map<String, Object> accountDetails(Vault v, Account a, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("COMPLIANT REASON", a.password.length() >= 8 ? "" : "Shorter than 8 characters");
        m.put("COMPLIANT STATUS", a.password.length() >= 8 ? "Compliant" : "Not Compliant");
        m.put("CUSTOM FIELD", a.fields); m.put("DESCRIPTION", a.desc); m.put("EXPIRY STATUS", "Valid");
        m.put("LAST ACCESSED TIME", a.accessed == 0 ? "N/A" : Vault.shownTime(a.accessed));
        m.put("LAST MODIFIED TIME", Vault.shownTime(a.modified)); m.put("PASSWDID", a.passwdId);
        m.put("PASSWORD POLICY", a.policy); m.put("PASSWORD STATUS", status(v, a, u));
        m.put("IS_TOTP_CONFIGURED", a.totpSecret != null); m.put("TOTP_VALIDITY", a.totpValidity);
        return m;
    }

    static void checkAccess(Vault v, User u, Account a, String reason, String ticket) {
        if (a.approval) {
            Request q = request(v, a, u);
            if (q == null || !q.status.equals(CHECKED_OUT)) throw new Fail(40005, "Access to this password needs an approved and checked-out request");
        }
        if (a.ticketRequired && ticket.isBlank()) throw new Fail(40012, "Ticket ID required");
    }

    static Object password(Vault v, Req r) {
        User u = r.session.user;
        Account a = account(v, r, "PASSWDID", r.d("PASSWDID"));
        if (a.reasonRequired && r.d("REASON").isBlank()) return new Ok(Map.of("PASSWORD", "REASON REQUIRED"));
        checkAccess(v, u, a, r.d("REASON"), r.d("TICKETID"));
        a.accessed = System.currentTimeMillis();
        u.recent.remove(a.id);
        u.recent.add(0, a.id);
        audit(v, u, "RESOURCEAUDIT", "Password Retrieved", r.d("REASON"), a);
        return new Ok(Map.of("PASSWORD", a.password));
    }

    static Object accessRequest(Vault v, Req r, String op) {
        User u = r.session.user;
        Account a = account(v, r, "PASSWDID", r.d("PASSWDID"));
        if (!a.approval) throw new Fail(40010, "This password needs no request");
        Request q = request(v, a, u);
        switch (op) {
            case "REQUEST_PASSWORD" -> {
                if (q != null) throw new Fail(40010, "A request for this password is already open");
                if (a.reasonRequired && r.d("REASON").isBlank()) throw new Fail(40011, REASON_REQUIRED);
                if (a.ticketRequired && r.d("TICKETID").isBlank()) throw new Fail(40012, "Ticket ID required");
                q = new Request();
                q.user = u; q.account = a; q.reason = r.d("REASON"); q.status = a.autoApprove ? APPROVED : PENDING;
                q.time = System.currentTimeMillis();
                v.requests.add(q);
            }
            case "REQUEST_CHECKOUT" -> {
                if (q == null || !q.status.equals(APPROVED)) throw new Fail(40010, "The request is not approved");
                if (v.requests.stream().anyMatch(x -> x.account == a && x.status.equals(CHECKED_OUT)))
                    throw new Fail(40010, "The password is in use by another user");
                q.status = CHECKED_OUT;
            }
            default -> {
                if (q == null || q.status.equals(PENDING)) throw new Fail(40010, "The password is not checked out");
                v.requests.remove(q);
            }
        }
        return new Ok(accountDetails(v, a, u));
    }

    static Object sync(Vault v, Req r) {
        User u = r.session.user;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Resource res : visible(v, r)) {
            if (!r.d("GROUPID").isEmpty() && !r.d("GROUPID").equals(res.group)) continue;
            List<Account> accounts = view(res, r.d("VIEWTYPE"), u);
            if (accounts.isEmpty()) continue;
            Map<String, Object> m = resourceFields(res);
            m.put("PASSWORD POLICY", res.policy);
            m.put("RESOURCE CUSTOM FIELD", res.fields);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Account a : accounts) {
                Map<String, Object> am = accountMeta(v, a, u);
                boolean open = !a.approval || status(v, a, u).equals(CHECK_IN);
                am.put("PASSWORD", open && !a.reasonRequired ? a.password : "");
                am.put("DESCRIPTION", a.desc);
                am.put("LAST ACCESSED TIME", a.accessed == 0 ? "N/A" : Vault.shownTime(a.accessed));
                am.put("LAST MODIFIED TIME", Vault.shownTime(a.modified));
                am.put("ACCOUNT CUSTOM FIELD", a.fields);
                list.add(am);
            }
            m.put("ACCOUNT LIST", list);
            out.add(m);
        }
        return page(out, r);
    }

    static Object groups(Vault v, Req r) {
        // A top group's children are asked for by its owner id (the app sends no GROUPID then).
        String id = r.d("GROUPID").isEmpty() ? r.d("GROUPOWNERID") : r.d("GROUPID");
        String parent = id.isEmpty() || id.equals("-1") ? null : id;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Vault.Group g : v.groups) {
            if (parent == null ? g.parent != null : !parent.equals(g.parent)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("GROUP DESCRIPTION", g.desc); m.put("GROUP ID", g.id); m.put("GROUP NAME", g.name);
            m.put("GROUP OWNERID", g.parent == null ? g.id : g.parent); m.put("ISNODENAME", g.nodeName);
            m.put("ISSUBGROUPAVAILABLE", v.groups.stream().anyMatch(c -> g.id.equals(c.parent)));
            out.add(m);
        }
        return new Ok(out);
    }

    static Object totp(Vault v, Req r) {
        Matcher m = Pattern.compile("/restapi/json/v1/accounts/([^/]+)/totp").matcher(r.path);
        Account a = account(v, r, "ACCOUNTID", m.matches() ? m.group(1) : "");
        if (a.totpSecret == null) throw new Fail(40010, "TOTP is not configured for this account");
        return new Ok(Map.of("TOTP", Vault.totp(a.totpSecret, a.totpAlgorithm, a.totpDigits, a.totpValidity)));
    }

    static Object updateAccount(Vault v, Req r) {
        if (!r.method.equals("PUT")) throw new Fail(40010, "Use PUT to update an account");
        Matcher m = Pattern.compile("/restapi/json/v1/resources/([^/]+)/accounts/([^/]+)").matcher(r.path);
        if (!m.matches()) throw new Fail(40004, "Unknown path");
        Resource res = resource(v, r, m.group(1));
        Account a = res.accounts.stream().filter(x -> x.id.equals(m.group(2))).findFirst()
                .orElseThrow(() -> new Fail(40004, "Account not found"));
        if (!r.d("ACCOUNTNAME").isBlank()) a.name = r.d("ACCOUNTNAME");
        if (r.d().has("NOTES")) a.notes = r.d("NOTES");
        if (r.d().has("TOTP_SECRET")) {
            String secret = r.d("TOTP_SECRET");
            if (secret.isBlank()) a.totpSecret = null;
            else {
                Vault.totp(secret, r.d("TOTP_ALGORITHM"), 6, 30); // rejects a bad secret
                a.totpSecret = secret;
                a.totpAlgorithm = r.d("TOTP_ALGORITHM").isBlank() ? "SHA1" : r.d("TOTP_ALGORITHM");
                a.totpDigits = num(r.d("TOTP_DIGITS"), 6);
                a.totpValidity = num(r.d("TOTP_VALIDITY"), 30);
            }
        }
        a.modified = System.currentTimeMillis();
        return new Ok(null, 0, "Account updated");
    }

    static Object download(Vault v, Req r) {
        // A resource's own file field is asked for by the resource id alone (no account id); an account's by its account id.
        boolean ofResource = r.d("ISCUSTOMFIELD").equalsIgnoreCase("true") && r.d("CUSTOMFIELDTYPE").equals("RESOURCE");
        Resource res = ofResource ? resource(v, r, r.d("RESOURCEID")) : null;
        Account a = ofResource ? null : account(v, r, "ACCOUNTID", r.d("ACCOUNTID"));
        String file;
        if (r.d("ISCUSTOMFIELD").equalsIgnoreCase("true")) {
            List<Map<String, String>> fields = ofResource ? res.fields : a.fields;
            file = fields.stream().filter(f -> f.get("CUSTOMFIELDCOLUMNNAME").equals(r.d("CUSTOMFIELDCOLUMNNAME"))
                    && f.get("CUSTOMFIELDTYPE").equals("File")).map(f -> f.get("CUSTOMFIELDVALUE")).findFirst().orElse(null);
        } else file = a.file;
        if (file == null || !v.files.containsKey(file)) throw new Fail(40004, "No file stored here");
        if (a != null) checkAccess(v, r.session.user, a, "", "x");
        JsonObject d = new JsonObject();
        d.addProperty("AUDITTYPE", "RESOURCEAUDIT"); d.addProperty("OPERATIONTYPE", "File Retrieved"); d.addProperty("REASON", "-");
        d.addProperty("OPERATEDTIME", String.valueOf(System.currentTimeMillis()));
        if (a != null) d.addProperty("ACCOUNTNAME", a.name);
        d.addProperty("RESOURCENAME", ofResource ? res.name : a.resource.name);
        audit(v, r.session.user, d);
        return new Raw(file, v.files.get(file).getBytes(StandardCharsets.UTF_8));
    }

    // ---- access requests (approver) ----

    static Object passwordRequests(Vault v, Req r) {
        if (!isApprover(r.session.user)) throw new Fail(40005, "You are not an approver");
        Map<User, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
        for (Request q : v.requests) {
            if (q.user == r.session.user) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ACCOUNT ID", q.account.id); m.put("ACCOUNT NAME", q.account.name); m.put("PASSWD ID", q.account.passwdId);
            m.put("REASON", q.reason); m.put("REQUESTED TIME", Vault.shownTime(q.time));
            m.put("RESOURCE ID", q.account.resource.id); m.put("RESOURCE NAME", q.account.resource.name); m.put("STATUS", q.status);
            byUser.computeIfAbsent(q.user, k -> new ArrayList<>()).add(m);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byUser.forEach((u, list) -> out.add(Map.of("REQUESTED BY", u.login, "REQUESTED BY FULLNAME", u.name,
                "REQUESTER USERID", u.id, "PASSWORDREQUESTLIST", list)));
        return new Ok(out);
    }

    static Object adminRequest(Vault v, Req r, String op) {
        if (!isApprover(r.session.user)) throw new Fail(40005, "You are not an approver");
        Request q = v.requests.stream().filter(x -> x.account.passwdId.equals(r.d("PASSWDID"))
                && x.user.id.equals(r.d("REQUESTEDID"))).findFirst().orElseThrow(() -> new Fail(40004, "No such request"));
        String status;
        switch (op) {
            case "ADMIN_REQUEST_APPROVE" -> {
                if (!q.status.equals(PENDING)) throw new Fail(40010, "The request is not pending");
                q.status = status = APPROVED;
            }
            case "ADMIN_REQUEST_REJECT" -> {
                if (!q.status.equals(PENDING)) throw new Fail(40010, "The request is not pending");
                v.requests.remove(q);
                status = REJECTED;
            }
            default -> {
                if (q.status.equals(PENDING)) throw new Fail(40010, "The password is not checked out");
                v.requests.remove(q);
                status = CHECKED_IN;
            }
        }
        return new Ok(Map.of("STATUS", status));
    }

    // ---- key management (KMP envelope) ----

    static Object certificateDetails(Vault v, Req r) {
        Map<String, Object> c = v.certificates.stream().filter(x -> x.get("Common Name").equals(r.d("common_name")))
                .findFirst().orElseThrow(() -> new Fail(40004, "Certificate not found"));
        String cn = (String) c.get("Common Name"), issuer = (String) c.get("Issuer");
        Map<String, Object> end = new LinkedHashMap<>();
        // A real X.509 certificate records its own signature and public-key algorithms. Here
        // certSignAlg and keyalg are the same fixed texts for every stored certificate, and
        // PrivateKey is always false.
        end.put("certSignAlg", "SHA256withRSA"); end.put("expiry_date", c.get("ExpiryDate")); end.put("from_date", c.get("FromDate"));
        // A real certificate fingerprint is a digest of the certificate's encoded bytes. Here it
        // is the upper-case hex of the common name's String.hashCode. Two certificates with the
        // same common name therefore get the same fingerprint, and the value carries nothing of
        // the key or the issuer.
        end.put("fingerPrint", Integer.toHexString(cn.hashCode()).toUpperCase()); end.put("hostName", cn);
        end.put("keyalg", "RSA"); end.put("port", c.get("Port")); end.put("PrivateKey", false);
        end.put("PublicKeyLength", c.get("KeyStrength")); end.put("Sans", c.get("DNS Name/FQDN")); end.put("serial", c.get("CertID"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("CertificateId", c.get("CertID")); d.put("certtype", issuer.equals(cn) ? "Self-Signed" : "CA-Signed");
        // The endpoint address is always the loopback address, whatever host or port the
        // certificate record names. A real certificate's details come from where it was found.
        d.put("ipaddress", "127.0.0.1"); d.put("isCertInstalledMulipleServers", false); d.put("endpoint", end);
        // The organisation and unit of both the subject and the issuer are fixed texts. Only the
        // common names come from the stored record, not from distinguished names inside a
        // certificate.
        d.put("issuedto", Map.of("cname", cn, "org", "Calvo Labs", "orgunit", "IT"));
        d.put("issuer", Map.of("cname", issuer, "org", "Calvo Labs", "orgunit", "PKI"));
        return new Ok(List.of(d));
    }

    static Object create(Vault v, Req r, boolean csr) {
        String cn = r.d("CNAME");
        if (cn.isBlank()) throw new Fail(40010, "Common name is required");
        String id = v.newId();
        if (csr) {
            // A certificate signing request is only recorded as a map of the sent parameters. No
            // key pair and no signed PKCS #10 request are produced. The sent PASSWORD survives
            // only as the isPassword flag, and KEY_STRENGTH and VALIDITY are kept as the raw
            // strings sent.
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("CSR_ID", id); m.put("DOMAIN_NAME", cn); m.put("CREATED_BY", r.session.user.login);
            m.put("LOGIN_ID", r.session.user.id); m.put("KEYALGORITHM", r.d("ALG")); m.put("KEY_STRENGTH", r.d("LEN"));
            m.put("KEYSTORE_TYPE", r.d("StoreType")); m.put("isPassword", !r.d("PASSWORD").isEmpty());
            m.put("CREATED_DATE", Vault.shownTime(System.currentTimeMillis())); m.put("VALIDITY", r.d("VALIDITY"));
            m.put("SIGNATURE_ALGORITHM", r.d("SIGALG")); m.put("NOTIFY_EMAIL", r.d("EMAIL_ADDRESS"));
            v.csrs.add(m);
            return new Ok(List.of(Map.of("CSR_ID", id)));
        }
        // The new certificate always gets port 443, and its key length falls back to 2048 when LEN
        // is missing or not a number. Its CertID is then read back as the last entry of
        // v.certificates, so this relies on v.cert appending the record at the end.
        v.cert(cn, r.d("ALT_NAMES").isBlank() ? cn : r.d("ALT_NAMES"), cn, 443, num(r.d("LEN"), 2048));
        return new Ok(List.of(Map.of("CertID", v.certificates.get(v.certificates.size() - 1).get("CertID"))), 1, "Certificate created");
    }

    // ---- personal passwords ----

    static Object personal(Vault v, Req r) {
        User u = r.session.user;
        if (r.path.equals("/restapi/json/v1/personal"))
            return new Ok(Map.of("PASSPHRASESTATUS", u.passphrase == null ? "PASSPHRASE_NOT_SET" : "PASSPHRASE_NEED"));
        String given = r.h("passphrase") == null ? "" : r.h("passphrase");
        if (!given.equals(u.passphrase) && !URLDecoder.decode(given, StandardCharsets.UTF_8).equals(u.passphrase))
            throw new Fail(40013, "Invalid passphrase");
        if (r.path.equals("/restapi/json/v1/personal/passphrasecheck")) return new Ok(null, 0, "Passphrase is valid");
        if (r.path.equals("/restapi/json/v1/personal/categories")) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Category c : v.categories)
                all.add(Map.of("CATEGORYICON", c.icon, "CATEGORYID", c.id, "CATEGORYNAME", c.name,
                        "ISDEFAULTCATEGORY", c.isDefault, "CATEGORYTYPE", c.type));
            Ok rows = page(all, withPaging(r));
            String def = v.categories.stream().filter(c -> c.isDefault).map(c -> c.id).findFirst().orElse("1");
            return new Ok(Map.of("CATEGORY LIST", rows.details(), "DEFAULTCATEGORYID", def,
                    "ROWSFETCHED", String.valueOf(((List<?>) rows.details()).size()), "TOTALROWS", String.valueOf(all.size())));
        }
        Matcher m = PERSONAL.matcher(r.path);
        if (!m.matches()) throw new Fail(40004, "Unknown path");
        Category c = v.categories.stream().filter(x -> x.id.equals(m.group(1))).findFirst()
                .orElseThrow(() -> new Fail(40004, "Category not found"));
        if (m.group(2).equals("fields")) return new Ok(Map.of("CUSTOM FIELD", c.custom, "DEFAULT FIELD", c.defaults));
        List<JsonObject> mine = c.accounts.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (m.group(3) == null && r.method.equals("POST")) {
            JsonObject a = new JsonObject();
            a.addProperty("ACCOUNTID", v.newId());
            a.addProperty("TAGS", "");
            a.addProperty("IS_FAVOURITE", false);
            a.addProperty("IS_TOTP_CONFIGURED", false);
            fill(c, a, r.d());
            mine.add(a);
            return new Ok(null, 0, "Account added");
        }
        if (m.group(3) == null) {
            String q = r.p("SEARCHVALUE") == null || m.group(2).equals("accounts") ? "" : r.p("SEARCHVALUE").toLowerCase();
            List<String> hits = new ArrayList<>();
            for (JsonObject a : mine) if (a.toString().toLowerCase().contains(q)) hits.add(a.toString());
            Ok rows = page(hits, withPaging(r));
            List<JsonElement> list = ((List<?>) rows.details()).stream().map(s -> com.google.gson.JsonParser.parseString((String) s)).toList();
            return new Ok(Map.of("TOTALROWS", hits.size(), "ROWSFETCHED", list.size(), "ACCOUNT LIST", list));
        }
        JsonObject a = mine.stream().filter(x -> x.get("ACCOUNTID").getAsString().equals(m.group(3))).findFirst()
                .orElseThrow(() -> new Fail(40004, "Account not found"));
        if (m.group(4) != null) {
            a.addProperty("IS_FAVOURITE", m.group(4).equals("setfavourite"));
            return new Ok(null, 0, "Favourite updated");
        }
        if (!r.method.equals("PUT")) throw new Fail(40010, "Use PUT to update an account");
        fill(c, a, r.d());
        return new Ok(null, 0, "Account updated");
    }

    /** Copies the sent fields into a personal account; mandatory fields must stay filled. */
    static void fill(Category c, JsonObject a, JsonObject d) {
        d.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        for (Map<String, Object> f : c.defaults) {
            JsonElement val = a.get((String) f.get("FIELDCOLUMNNAME"));
            if (Boolean.TRUE.equals(f.get("ISMANDATORYFIELD")) && (val == null || val.isJsonNull() || val.getAsString().isBlank()))
                throw new Fail(40010, f.get("FIELDLABEL") + " is required");
        }
        JsonElement secret = a.get("TOTP_SECRET");
        a.addProperty("IS_TOTP_CONFIGURED", secret != null && !secret.isJsonNull() && !secret.getAsString().isBlank());
    }

    /** Personal lists page by query parameters rather than INPUT_DATA. */
    static Req withPaging(Req r) {
        Req q = new Req();
        q.data = new JsonObject();
        q.d().addProperty("STARTINDEX", r.p("STARTINDEX") == null ? "0" : r.p("STARTINDEX"));
        q.d().addProperty("LIMIT", r.p("LIMIT") == null ? "100" : r.p("LIMIT"));
        return q;
    }

    // ---- the vendor SDK backend's stand-in: the update on offer ----

    /** The update configuration for the app's version: the SDK's own alert (type 1, option 1: update, later, ignore). */
    // The vendor SDK backend's updates (SdkBackend's /sdk/v1/updates): the update on offer when newer than the app's
    // version; the in-app rating criteria; the remote-config parameters.
    static Map<String, Object> appUpdate(Vault v, String version) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("hasupdate", !v.latestVersion.isEmpty() && Vault.newer(v.latestVersion, version));
        if (!(Boolean) d.get("hasupdate")) { d.put("option", "0"); return d; }
        d.put("updateid", "1"); d.put("currentversion", v.latestVersion);
        // The update's versioncode is taken from the first dot-separated part of the latest
        // version string. It is not a store version code of the build on offer.
        d.put("versioncode", Vault.part(v.latestVersion.split("\\."), 0));
        d.put("featuretitle", "Version " + v.latestVersion + " is available");
        d.put("features", "Update to the newest version."); d.put("option", "1"); d.put("alerttype", 1);
        d.put("remindlatertext", "Later"); d.put("updatenowtext", "Update"); d.put("neveragaintext", "Ignore");
        d.put("reminderdays", "1"); d.put("forceindays", 0); d.put("customstoreurl", "");
        return d;
    }

    static Map<String, Object> rateUs(Vault v) {
        return Map.of("criteria", Map.of("hitbased", List.of(Map.of("criteriaid", 1, "anchorpoint", Map.of(),
                "screenconf", List.of(Map.of("weightage", v.ratingHits, "screens", List.of(Map.of("name", v.ratingScreen))))))));
    }

    static Map<String, Object> remoteConfig(Vault v) {
        return Map.of("all_condition", List.of(), "all_parameter", v.remoteConfig.entrySet().stream().map(e -> Map.of(
                "paramid", v.remoteConfig.keySet().stream().toList().indexOf(e.getKey()) + 1, "paramname", e.getKey(), "defaultvalue", e.getValue(), "conditions", List.of())).toList());
    }
}
