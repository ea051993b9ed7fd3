/*
 * Sends HTTPS requests to the configured server and hands back response bodies as strings, and
 * also downloads images and files. Each public request method builds a path with urlUtility and,
 * where needed, a form body with jsonUtility. It appends the auth token and then calls one of the
 * getResponse overloads. Those overloads fill in defaults (selected org, 30000 ms connect timeout,
 * replication fallback on, POST) and all end in the nine-argument getResponse, which opens the
 * connection, writes INPUT_DATA, reads a 200 body and turns other outcomes into
 * ResponseFailureException. When the connection fails and fallback is allowed,
 * connectReplicationServer switches PMPUtility to the replication server and retries. Certificate
 * handling is set through the process-wide HttpsURLConnection defaults, so a choice made by one
 * call carries over to every later connection until another call changes it.
 */
package com.calvodex.pmp.android.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.StringRes;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.msp.MSPUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * A single-constant enum serves as the shared instance. Its fields are initialized once, when the
 * constant is created, and are then used by every caller.
 */
public enum APIUtility {

    INSTANCE;

    public static final String POST = "POST";

    public static final String GET = "GET";

    /**
     * Shared helper singletons. urlUtility supplies request paths, and jsonUtility supplies
     * INPUT_DATA bodies.
     */
    URLUtility urlUtility = URLUtility.INSTANCE;
    PMPDelegate pmpDelegate = PMPDelegate.dINSTANCE;
    JSONUtility jsonUtility = JSONUtility.INSTANCE;
    /**
     * Holds whatever default verifier was in effect when this enum was initialized.
     * enableTrustCertificatesValidation puts it back after disableTrustCertificateValidation has
     * replaced it.
     */
    HostnameVerifier defaultHostNameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Holds the socket factory that was the default at enum initialization, restored together with
     * the verifier above.
     */
    SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();

    /**
     * Posts to the selected org with no body. It goes through the overload that uses a 30000 ms
     * connect timeout and allows the replication fallback.
     */
    public String getResponse(String urlString) throws ResponseFailureException {

        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(urlString, selectedOrgUrlName, null);
    }

    /**
     * The null binds to iDataXML of the (String, String, boolean) overload, so this sends no body
     * and uses the selected org, despite the argument order.
     */
    public String getResponse(String urlString, boolean autoConntectReplcation) throws ResponseFailureException {

        return getResponse(urlString, null, autoConntectReplcation);
    }

    /**
     * socketTimeout becomes the connect timeout; the read timeout stays at 60000 ms.
     * getLoginDetails uses this to allow 60000 ms for phone-based second-factor logins.
     */
    public String getResponse(String urlString, int socketTimeout, boolean autoConntectReplcation) throws ResponseFailureException {

        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(urlString, selectedOrgUrlName, null, socketTimeout, autoConntectReplcation, POST, null);
    }

    /**
     * orgName may be null. In that case the orgName header is sent with a null value rather than
     * the selected org.
     */
    public String getResponse(String urlString, String orgName, String iDataXML) throws ResponseFailureException {

        return getResponse(urlString, orgName, iDataXML, 30000, true, POST, null);
    }

    public String getResponse(String urlString, String iDataXML, boolean autoConnectReplicationServer) throws ResponseFailureException {

        String selectedOrgName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(urlString, selectedOrgName, iDataXML, 30000, autoConnectReplicationServer, POST, null);
    }

    /**
     * Switches the global certificate mode before the request. The mode stays in force for later
     * connections that never pass allowCert.
     */
    public String getResponse(String urlString, String orgName, String iDataXML, int timeOut, boolean autoConnectReplcationServer, boolean allowCert, String requestMethod, String personalPassphrase) throws ResponseFailureException {

        if (allowCert) {
            enableTrustCertificatesValidation();
        } else {
            disableTrustCertificateValidation();
        }
        return getResponse(urlString, orgName, iDataXML, timeOut, autoConnectReplcationServer, requestMethod, personalPassphrase);
    }


    /**
     * The flag tells PMPUtility which server name and port to use, so the same flag both picks the
     * target and later decides whether a failed connect may retry elsewhere.
     */
    public String getResponse(String urlString, String orgUrlName, String iDataXML, int socketTimeout, boolean autoConnectReplicationServer, String requestMethod, String personalPassphrase) throws ResponseFailureException {

        PMPUtility pmpUtility = PMPUtility.INSTANCE;
        String serverName = pmpUtility.getServerName(autoConnectReplicationServer);
        int serverPort = pmpUtility.getServerPort(autoConnectReplicationServer);

        return getResponse(serverName, orgUrlName, serverPort, urlString, iDataXML, socketTimeout, autoConnectReplicationServer, requestMethod, personalPassphrase);
    }

    /**
     * Performs the request. A 200 body is returned with line breaks normalized to "\n". A 3xx,
     * 4xx, 5xx or other status throws ResponseFailureException. Network failures map to specific
     * messages, with code 101 for failures on the client side. Null is returned for a non-200 2xx
     * status, a malformed URL, or an exception swallowed by the generic catch.
     */
    public String getResponse(String serverName, String orgUrlName, int serverPort, String urlString, String iDataXML, int socketTimeout, boolean autoConnectReplicationServer, String requestMethod, String personalPassphrase) throws ResponseFailureException {

        URL url;
        HttpsURLConnection httpsURLConnection = null;
        String xmlString = null;
        int responseCode;
        InputStream is = null;
        DataOutputStream wr = null;

        try {

            // urlString is used as the file part, so it carries both path and query, e.g.
            // "/api/json/request?OPERATION_NAME=X&AUTHTOKEN=t".
            url = new URL("https", serverName, serverPort, urlString);
            httpsURLConnection = getHttpUrlConnection(url, orgUrlName, requestMethod, socketTimeout, 60000, personalPassphrase);
            // A body is written only when iDataXML is present. Writing needs output enabled, which
            // getHttpUrlConnection does only for POST.
            if (iDataXML != null) {
                wr = new DataOutputStream(httpsURLConnection.getOutputStream());
                // The body is form-encoded under one key. For example, iDataXML "a b" is sent as
                // "INPUT_DATA=a+b", matching the Content-Type header set on the connection.
                wr.writeBytes("INPUT_DATA=" + URLEncoder.encode(iDataXML, "UTF-8"));
                wr.flush();
            }

            // Calling getResponseCode sends the request and reads the status line. It returns -1
            // if the response is not valid HTTP, which falls through to the last else branch.
            responseCode = httpsURLConnection.getResponseCode();
            // Only 200 is read. Any other 2xx leaves xmlString null.
            if (responseCode >= 200 && responseCode < 300) {
                switch (responseCode) {
                    case 200:
                        is = httpsURLConnection.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops the line terminators, so each line gets "\n"
                            // appended. A body ending without a newline therefore gains a trailing
                            // one.
                            sb.append(line).append("\n");
                        }
                        reader.close();
                        xmlString = sb.toString();
                        // The regex matches two literal backslashes followed by a quote and
                        // replaces them with a bare quote. For example, the characters a\\"b
                        // become a"b.
                        xmlString = xmlString.replaceAll("\\\\\\\\\"", "\"");
                        break;
                }
            } else if (responseCode >= 300 && responseCode < 400) {
                // Every redirect status is reported with code 404 rather than the status actually
                // received.
                throw new ResponseFailureException(pmpDelegate.getString(R.string.unknown_error_unable_to_connect), 404);
            } else if (responseCode >= 400 && responseCode < 500) {
                switch (responseCode) {
                    case 403:
                        // 403 gets its own message; every other 4xx status shares the generic
                        // connection error.
                        throw new ResponseFailureException(pmpDelegate.getString(R.string.error_403), responseCode);
                    case 404:
                        throw new ResponseFailureException(pmpDelegate.getString(R.string.unknown_error_unable_to_connect), responseCode);
                    default:
                        throw new ResponseFailureException(pmpDelegate.getString(R.string.unknown_error_unable_to_connect), responseCode);
                }
            } else if (responseCode >= 500 && responseCode < 600) {
                switch (responseCode) {
                    case 599:
                        // 599 is the only status with a two-part title and message.
                        throw new ResponseFailureException(pmpDelegate.getString(R.string.harmful_content_title), pmpDelegate.getString(R.string.harmful_content_msg), responseCode);
                    default:
                        throw new ResponseFailureException(pmpDelegate.getString(R.string.unknown_error_unable_to_connect), responseCode);
                }
            } else {
                // This branch covers statuses below 200 or at 600 and above, including the -1 that
                // getResponseCode returns for a response that is not valid HTTP.
                throw new ResponseFailureException(pmpDelegate.getString(R.string.unknown_error_unable_to_connect), responseCode);
            }

        } catch (MalformedURLException malformedURLException) {

            // The exception is only printed, so the method returns null to the caller.
            malformedURLException.printStackTrace();

        } catch (ConnectTimeoutException e) {

            // Connect and read timeouts both surface as the same request-timeout message with code
            // 101.
            throw new ResponseFailureException(pmpDelegate.getString(R.string.request_timeout), 101);
        } catch (SocketTimeoutException e) {

            throw new ResponseFailureException(pmpDelegate.getString(R.string.request_timeout), 101);
        } catch (UnknownHostException e) {

            // An unresolvable host name gets a two-part title and message.
            throw new ResponseFailureException(pmpDelegate.getString(R.string.unknown_host), pmpDelegate.getString(R.string.unknown_host_msg), 101);
        } catch (SSLHandshakeException ssl_exe) {

            // A failed TLS handshake is reported as a certificate trust problem.
            throw new ResponseFailureException(pmpDelegate.getResources().getString(R.string.trust_certificate_exception), 101);
        } catch (IOException e) {

            // This catch comes after its IOException subclasses above, since Java requires a
            // subclass to be caught before its superclass. So it only sees the I/O failures not
            // handled earlier.
            String exception_message = e.getMessage();
            if (exception_message != null && exception_message.contains("failed to connect to ") && autoConnectReplicationServer) {
                // A connection failure is retried on the replication server only when the caller
                // allowed it. The retried result is returned through xmlString after the finally
                // block runs.
                xmlString = connectReplicationServer(urlString, orgUrlName, iDataXML, socketTimeout, requestMethod, personalPassphrase);
            } else {
                // A message containing "was not verified" is treated as a certificate problem, the
                // same as a handshake failure.
                if (exception_message != null && exception_message.contains("was not verified")) {
                    throw new ResponseFailureException(pmpDelegate.getResources().getString(R.string.trust_certificate_exception), 101);
                } else {
                    throw new ResponseFailureException(pmpDelegate.getResources().getString(R.string.server_not_reachable), 101);
                }
            }

        } catch (IllegalArgumentException ilex) {

            // Covers argument errors raised while setting up the connection, for example a
            // negative timeout passed to setConnectTimeout.
            throw new ResponseFailureException(pmpDelegate.getString(R.string.server_connect_error_message), 101);
        } catch (ResponseFailureException serverConnectEx) {

            // Rethrows so the generic Exception catch below does not swallow the status-code
            // exceptions thrown inside the try.
            throw serverConnectEx;
        } catch (Exception exception) {

            // A NullPointerException is turned into a connect error only for the
            // authentication-mode path. Any other unexpected exception is printed and the method
            // returns null.
            if (urlString.equals("/api/json/request?OPERATION_NAME=GET_AUTHENTICATION_MODE") && exception instanceof NullPointerException) {
                throw new ResponseFailureException(pmpDelegate.getString(R.string.server_connect_error_message), 101);
            }

            exception.printStackTrace();
        } finally {

            // Runs on every path, including the replication retry, which has already finished its
            // own connection by the time this runs.
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (wr != null) {
                try {
                    wr.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return xmlString;
    }


    /**
     * Configures but does not open the connection. The first call to getOutputStream,
     * getResponseCode or connect opens it. socketTimeout is used as the connect timeout and
     * readTimeout as the read timeout.
     */
    public HttpsURLConnection getHttpUrlConnection(URL url, String orgName, String requestMethod, int socketTimeout, int readTimeout, String personalPassphrase) throws IOException {

        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
        String postParam = "Accept-Charset", postVal = "UTF-8", requestFrom = "requestFrom", fromPMP = "pmpmobilenative";
        String ORG_NAME = "orgName";
        httpsURLConnection.setRequestProperty(postParam, postVal);
        httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + "UTF-8");
        httpsURLConnection.setReadTimeout(readTimeout);
        httpsURLConnection.setConnectTimeout(socketTimeout);
        httpsURLConnection.setRequestProperty(requestFrom, fromPMP);
        // The org is sent as a request header rather than in the URL or the body.
        httpsURLConnection.setRequestProperty(ORG_NAME, orgName);

        if (personalPassphrase != null) {
            // The passphrase header is added only when one is supplied. The personal-password GET
            // calls rely on this.
            httpsURLConnection.setRequestProperty("passphrase", personalPassphrase);
        }
        // setRequestMethod throws ProtocolException for a method HttpURLConnection does not
        // accept. The callers here pass POST or GET.
        httpsURLConnection.setRequestMethod(requestMethod);
        httpsURLConnection.setDoInput(true);

        // Only POST enables output, so only POST requests can carry an INPUT_DATA body.
        if (requestMethod.equals(POST)) {
            httpsURLConnection.setDoOutput(true);
        }
        return httpsURLConnection;
    }


    /**
     * A public entry point that retries a request on the replication server with the selected org,
     * a 30000 ms connect timeout and POST.
     */
    public String connectReplicationServer(String urlString, String iDataXML) throws ResponseFailureException {

        return connectReplicationServer(urlString, MSPUtil.INSTANCE.getSelectedOrgUrlName(), iDataXML, 30000, POST, null);
    }

    /**
     * Switches to the replication server and repeats the request. It throws instead if PMPUtility
     * already reports a replication connection or refuses the switch. That check stops the retry,
     * which passes the fallback flag again, from looping.
     */
    private String connectReplicationServer(String urlString, String orgUrlName, String iDataXML, int socketTimeout, String requestMethod, String personalPassphrase) throws ResponseFailureException {

        PMPUtility pmpUtility = PMPUtility.INSTANCE;
        if (pmpUtility.connectedViaReplicationServer || !pmpUtility.connectReplicationServer(true)) {
            throw new ResponseFailureException(pmpDelegate.getString(R.string.server_connect_error_message));
        } else {
            final String replicationSever;
            // There may be no current activity. In that case the switch happens without telling
            // the user.
            final Activity activity = pmpUtility.getCurrentActivity();
            replicationSever = pmpUtility.getReplicationServerURL();

            if (activity != null) {
                // The notice that names the replication server is posted to the UI thread rather
                // than shown from the calling thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pmpUtility.showErrorMessage(pmpDelegate.getResources().getString(R.string.error_title), pmpDelegate.getResources().getString(R.string.replication_server_msg) + replicationSever);
                    }
                });
            }
            // Goes back through the seven-argument overload so the server name and port are
            // resolved again from PMPUtility after the switch.
            return getResponse(urlString, orgUrlName, iDataXML, socketTimeout, true, requestMethod, personalPassphrase);
        }
    }

    public void disableTrustCertificateValidation() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            // Replaces the process-wide defaults, so every HttpsURLConnection created after this
            // uses them until enableTrustCertificatesValidation restores the captured ones.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            HostnameVerifier allHostsValid = new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return true;
                }
            };
            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the authentication mode of an explicitly given server and port before any login. No
     * auth token is appended, and the replication fallback is off, so a failed connect throws
     * instead of retrying. The certificate mode chosen here stays in force for later requests.
     */
    public String getAuthModeDetails(String serverUrlName, String orgName, int serverPort, boolean allowTrustCertificate) throws ResponseFailureException {

        String urlString = urlUtility.createLoginDetailsURL();
        if (allowTrustCertificate) {
            enableTrustCertificatesValidation();
        } else {
            disableTrustCertificateValidation();
        }
        // Passes the caller's server directly to the nine-argument overload, which skips the
        // PMPUtility lookup that the shorter overloads do.
        return getResponse(serverUrlName, orgName, serverPort, urlString, null, 30000, false, POST, null);
    }

    /**
     * The second-factor URL is sent with the selected org, no body and the default timeouts.
     */
    public String getTFADetails(Authenticator authenticator) throws ResponseFailureException {

        String urlString = authenticator.getTFAURL();
        return getResponse(urlString);
    }

    public String getLoginDetails(Authenticator authenticator) throws ResponseFailureException {

        String urlString = authenticator.getLoginURL();
        // Phone-based second factor may need the user to answer on another device. That case gets
        // a 60000 ms connect timeout instead of the default 30000.
        if (authenticator.isTFAEnabled() && "PHONE_AUTH".equalsIgnoreCase(authenticator.getSecondFactorType())) {
            return getResponse(urlString, 60000, true);
        } else {
            return getResponse(urlString);
        }
    }

    /**
     * Goes through the four-argument overload, so it sends a GET with a null org header, no body
     * and the replication fallback allowed.
     */
    public String getUserRoleDetails() throws ResponseFailureException {

        String urlName = urlUtility.getUserRoleUrl();
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, null);
    }

    /**
     * getImage returns nothing and swallows its failures, so the bitmap is read back from the
     * image disk cache by the same name whether or not this download succeeded.
     */
    public Bitmap getLogo(String brandingLogo, String serverName, int serverPort) {

        // The logo name is formatted into the logo URL template from urlUtility.
        String urlName = String.format(urlUtility.getLogoUrl(), brandingLogo);
        String orgName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        getImage(serverName, orgName, serverPort, urlName, brandingLogo);
        return ImageUtility.INSTANCE.getImageFromDiskCache(brandingLogo);
    }

    /**
     * Downloads an image from the current server and port of PMPUtility into the cache directory.
     * Nothing is returned to the caller.
     */
    public void getResourceTypesImage(String imageUrl, String resourceTypesImage) {

        PMPUtility pmpUtility = PMPUtility.INSTANCE;
        MSPUtil mspUtil = MSPUtil.INSTANCE;
        getImage(pmpUtility.getServerName(), mspUtil.getSelectedOrgUrlName(), pmpUtility.getServerPort(), imageUrl, resourceTypesImage);
    }

    /**
     * Saves the body of a 200 response as a dot-prefixed file in the cache directory; for example
     * imageName "x.png" becomes cacheDir/.x.png. A non-200 status returns silently, and exceptions
     * are printed, not thrown.
     */
    public void getImage(String serverName, String orgName, int serverPort, String imageUrl, String imageName) {

        InputStream input = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            // Builds the URL by string concatenation, so imageUrl must start with "/" to follow
            // the port.
            URL url = new URL("https://" + serverName + ":" + serverPort + imageUrl);
            httpsURLConnection = getHttpUrlConnection(url, orgName, GET, 30000, 60000, null);
            httpsURLConnection.connect();
            if (httpsURLConnection.getResponseCode() != 200) {
                return;
            }
            input = httpsURLConnection.getInputStream();

            File createFile = new File(pmpDelegate.getCacheDir(), "." + imageName);
            OutputStream output = new FileOutputStream(createFile);
            try {
                byte data[] = new byte[100];
                int count;
                // read returns -1 only at end of stream. With a requested length of 100 it
                // otherwise returns at least one byte, so the loop ends at EOF.
                while ((count = input.read(data, 0, 100)) >= 0) {
                    output.write(data, 0, count);
                }
            } finally {
                // The output file is closed even when the copy throws. The outer catch then only
                // prints the error.
                output.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    /**
     * Typical wrapper shape: path from urlUtility, body from jsonUtility, auth token appended,
     * then a POST to the selected org. temp is a string resource id passed on to the body builder.
     */
    public String getAllPasswords(int pageNo, @StringRes int temp) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createResourceURL();
        String iDataXml;
        iDataXml = jsonUtility.createGetAllPasswordIData(pageNo, temp);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Same pattern for the account list of one resource. accListType is a string resource id
     * handed to the body builder.
     */
    public String getAllPasswordAccList(String resourceId, int pageNo, @StringRes int accListType) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createAccountListURL();
        String iDataXml = jsonUtility.createAllAccountListIData(resourceId, pageNo, accListType);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Searches accounts through the account-list endpoint, with the search criteria carried in the
     * body.
     */
    public String getAdvancedSearchAccList(String searchText, String searchType, String id, String searchResourceId, int pageNo) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createAccountListURL();
        String iDataXml = jsonUtility.createAdvacedSearchAccountListIData(searchText, searchType, id, searchResourceId, pageNo);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Lists accounts of a resource within a group through the same account-list endpoint as the
     * two methods above.
     */
    public String getGroupPasswordAccList(String resourceId, String groupId, int pageNo) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createAccountListURL();
        String iDataXml = jsonUtility.createGroupAccListIData(resourceId, groupId, pageNo);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Asks for the attributes of one account, identified by resource and account ids in the body.
     */
    public String getAccountAttribute(String resourceId, String accountId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createAccountAttributeURL();
        String iDataXml = jsonUtility.createAccAttributeIData(resourceId, accountId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * The reason and ticket id go into the body alongside the account id.
     */
    public String getPassword(String accountId, String reason, String ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createGetPasswordURL();
        String iDataXml = jsonUtility.createGetPasswordIData(accountId, reason, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Fetches the top-level groups; the body builder takes no arguments.
     */
    public String getParentResourceGroups() throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createGetResourceGroupsURL();
        String iDataXml = jsonUtility.createParentNodeGroupIData();
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Uses the same group endpoint as getParentResourceGroups; only the body differs.
     */
    public String getSubResourceGroups(String parentNode, String groupName, boolean isChildNode) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createGetResourceGroupsURL();
        String iDataXml = jsonUtility.createSubGroupIData(parentNode, groupName, isChildNode);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Pages through the resources of a named group.
     */
    public String getResourceOfGroups(String nodeName, int pageNo) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createGetResourceOfGroupsURL();
        String iDataXml = jsonUtility.createGroupResourcesIData(nodeName, pageNo);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Sends no body; the endpoint and token alone identify the request.
     */
    public String getPendingPasswordRequests() throws ResponseFailureException {

        String urlName = urlUtility.createPendingPasswordRequestURL();
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, null);
    }

    /**
     * Submits an access request with reason and ticket in the body.
     */
    public String requestPassword(String accountId, String reasonForAccess, String
            ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createRequestPasswordUrl();
        String iDataXml = jsonUtility.createRequestPasswordIData(accountId, reasonForAccess, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * Check-out and check-in share one body builder and differ only in the endpoint.
     */
    public String checkOutPasswordRequest(String accountId, String ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createCheckOutPasswordURL();
        String iDataXml = jsonUtility.createCheckInOutPasswordIData(accountId, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    public String checkInPasswordRequest(String accountId, String ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createCheckInPasswordURL();
        String iDataXml = jsonUtility.createCheckInOutPasswordIData(accountId, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * The admin check-in, reject and approve calls share one body builder and differ only in the
     * endpoint URL.
     */
    public String doAdminRequestCheckIn(String accountId, String ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createAdminCheckInPasswordURL();
        String iDataXml = jsonUtility.createAdminCheckInApproveRejectPasswordIData(accountId, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    public String rejectPasswordRequest(String accountId, String ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createRejectRequestURL();
        String iDataXml = jsonUtility.createAdminCheckInApproveRejectPasswordIData(accountId, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    public String approvePasswordRequest(String accountId, String ticketId) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createApproveRequestURL();
        String iDataXml = jsonUtility.createAdminCheckInApproveRejectPasswordIData(accountId, ticketId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * A POST with no body that lists approved requests.
     */
    public String getApprovedPasswordList() throws ResponseFailureException {

        String urlName = urlUtility.createApprovedPasswordListURL();
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, null);
    }

    /**
     * A POST with no body that lists rejected requests.
     */
    public String getRejectedPasswordList() throws ResponseFailureException {

        String urlName = urlUtility.createRejectedPasswordListURL();
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, null);
    }

    /**
     * Fetches the searchable columns with a body-less POST.
     */
    public String getSearchColumns() throws ResponseFailureException {

        String url = urlUtility.createSearchColumnURL();
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(url), selectedOrgUrlName, null);
    }

    /**
     * Fetches resource types with a body-less POST.
     */
    public String getResourceTypes() throws ResponseFailureException {

        String url = urlUtility.createGetResourceTypesURL();
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(url), selectedOrgUrlName, null);
    }

    /**
     * Marking as favorite and as not favorite share one body builder; only the endpoint differs.
     */
    public String markAsFavoritePassword(String accountId) throws ResponseFailureException, JSONException {

        String url = urlUtility.createMarkAsFavoritePasswordURL();
        String iData = jsonUtility.createMarksAsFavoritePasswordIData(accountId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(url), selectedOrgUrlName, iData);
    }

    public String markAsUnFavoritePassword(String accountId) throws ResponseFailureException, JSONException {

        String url = urlUtility.createMarkAsUnFavoritePasswordURL();
        String iData = jsonUtility.createMarksAsFavoritePasswordIData(accountId);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(url), selectedOrgUrlName, iData);
    }

    /**
     * Returns null on any failure, because getFile swallows every exception, including status
     * errors.
     */
    public File getPasswordCertificate(String fileName, String accountId) throws JSONException {

        String url = urlUtility.createGetPasswordCertificateUrl();
        String iDataXml = jsonUtility.createPasswordCertificateIData(accountId, false);
        return getFile(fileName, accountId, appendAuthToken(url), iDataXml);
    }

    /**
     * columnName and resourceId become the name of the stored file through getFile.
     */
    public File getCustomFieldPasswordCertificate(String columnName, String resourceId, String accountId, String accountName, String customFieldName, boolean isAccountsCustomField) throws JSONException {

        String url = urlUtility.createGetPasswordCertificateUrl();
        String iDataXml = jsonUtility.createCustomFieldPasswordCertificateIData(resourceId, accountId, accountName, customFieldName, isAccountsCustomField);
        return getFile(columnName, resourceId, appendAuthToken(url), iDataXml);
    }


    /**
     * Downloads a file and stores it through Encryptor. The stored name is the hash code of
     * resourceIdString followed by customFieldName; for example, "12" (hash 1569) and "pwd" give
     * "1569pwd". The result is null on any failure.
     */
    private File getFile(final String customFieldName, String resourceIdString, String urlName,
                         String iDataXML) {
        File fileObject = null;
        HttpsURLConnection conn = null;
        BufferedInputStream bis = null;
        DataOutputStream dataWr = null;
        try {
            URL url;
            // The base comes from urlUtility.getServerURL, not from PMPUtility's server lookup,
            // and no org header is set. So this request does not follow the replication fallback
            // or the org selection.
            url = new URL(urlUtility.getServerURL() + urlName);

            conn = (HttpsURLConnection) url.openConnection();
            conn.setReadTimeout(30000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("requestFrom", "pmpmobilenative");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            if (iDataXML != null) {
                dataWr = new DataOutputStream(conn.getOutputStream());
                dataWr.writeBytes("INPUT_DATA=" + URLEncoder.encode(iDataXML,
                        "UTF-8"));
                dataWr.flush();
            }

            int responseCode = conn.getResponseCode();
            // Any status other than 200 throws. The throw is caught below, so the caller only sees
            // a null return.
            switch (responseCode) {
                default:
                    throw new ResponseFailureException(pmpDelegate.getString(R.string.server_connect_error_message),
                            responseCode);
                case 200:
                    String fileName = (resourceIdString.hashCode() + customFieldName);
                    InputStream is = conn.getInputStream();
                    Encryptor.INSTANCE.writeFile(fileName, is);
                    // Resolves the same name that Encryptor wrote, through the delegate's
                    // getFileStreamPath.
                    fileObject = pmpDelegate.getFileStreamPath(fileName);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ignore) {

                }
            }
            if (dataWr != null) {
                try {
                    dataWr.close();
                } catch (Exception ignore) {
                }
            }
        }

        return fileObject;
    }

    /**
     * Searches resources through the same endpoint that getAllPasswords uses, with search criteria
     * in the body.
     */
    public String getAdvancedSearchPasswordResult(String searchText, String searchType, String id, int pageNo) throws JSONException, ResponseFailureException {

        String urlName = urlUtility.createResourceURL();
        String iDataXml = jsonUtility.createAdvancedSearchResourceIData(searchText, searchType, id, pageNo);
        String selectedOrgUrlName = MSPUtil.INSTANCE.getSelectedOrgUrlName();
        return getResponse(appendAuthToken(urlName), selectedOrgUrlName, iDataXml);
    }

    /**
     * The body is built from the cursor's rows by jsonUtility. The org argument is null here, so
     * the request carries a null org header.
     */
    public String updateOfflineAuditStatus(Cursor cursor) throws ResponseFailureException {

        String url = urlUtility.createOfflineAuditURL();
        String iDataXml = jsonUtility.createOfflineAuditIData(cursor);
        return getResponse(appendAuthToken(url), null, iDataXml);
    }

    /**
     * Posts an INPUT_DATA payload the caller has already built, with a null org.
     */
    public String updateOfflineAuditStatus(String data) throws ResponseFailureException {

        String url = urlUtility.createOfflineAuditURL();
        return getResponse(appendAuthToken(url), null, data);
    }

    /**
     * A GET with a null org header and no passphrase header.
     */
    public String getPersonalPassphraseInfo() throws ResponseFailureException {

        String urlName = urlUtility.createPersonalPassphraseInfoURL();
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, null);
    }

    /**
     * Sends the passphrase as a header on a GET for the server to check.
     */
    public String checkPersonalPassphrase(String passphrase) throws ResponseFailureException {

        String urlName = urlUtility.createPersonalPassphraseCheckURL();
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, passphrase);
    }

    public String getPersonalCategories(int start) throws ResponseFailureException {

        String urlName = urlUtility.createPersonalCategoryURL();
        // Fills the template with the start offset and a page size of 50; start 0 fetches the
        // first 50 categories.
        urlName = String.format(urlName, start, 50);
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, null);
    }

    public String getPersonalCategoryCustomFields(String categoryId) throws ResponseFailureException {

        String urlName = urlUtility.createPersonalCategoryCustomURL();
        // The category id is formatted into the URL template before the token is appended.
        urlName = String.format(urlName, categoryId);
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, null);
    }

    public String getPersonalAccounts(String categoryId, String passphrase, int start) throws ResponseFailureException {

        String urlName = urlUtility.createPersonalAccountsURL();
        // Same paging of 50 as the categories. The passphrase travels as a header so the server
        // can return the accounts.
        urlName = String.format(urlName, categoryId, start, 50);
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, passphrase);
    }

    public String markAsFavoritePersonalPassword(String categoryId, String accountId) throws ResponseFailureException {

        String urlName = urlUtility.createMarkAsFavoritePersonalPasswordURL();
        // Category and account ids are formatted into the URL, and the request is sent as a GET.
        urlName = String.format(urlName, categoryId, accountId);
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, null);
    }

    public String markAsUnFavoritePersonalPassword(String categoryId, String accountId) throws ResponseFailureException {

        String urlName = urlUtility.createMarkAsUnFavoritePersonalPasswordURL();
        // The template for unmarking takes the same two ids as the one for marking.
        urlName = String.format(urlName, categoryId, accountId);
        urlName = appendAuthToken(urlName);
        return getResponse(urlName, null, GET, null);
    }

    /**
     * Always sends a null org header, a 30000 ms connect timeout and the replication fallback
     * allowed. The caller chooses the method and passphrase.
     */
    public String getResponse(String urlString, String iDataXml, String requestMethod, String personalPassphrase) throws ResponseFailureException {

        return getResponse(urlString, null, iDataXml, 30000, true, requestMethod, personalPassphrase);
    }


    /**
     * Restores the factory and verifier captured when this enum was initialized. Connections
     * created afterwards use the defaults again.
     */
    public void enableTrustCertificatesValidation() {
        try {
            // Revert back to the default factory and verifier.
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultHostNameVerifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates with no separator, so urlName must already end with "?" or "&". For example,
     * "/api/json/x?" becomes "/api/json/x?AUTHTOKEN=" followed by the current token.
     */
    public String appendAuthToken(String urlName) {
        return urlName + "AUTHTOKEN=" + PMPUtility.INSTANCE.authToken;
    }
}
