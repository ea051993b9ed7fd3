package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part (a stand-in for a device, not the app): boots the app under Robolectric as the
 * phone does (the manifest's Application, then the launcher intent on LoginActivity), prints what
 * the screen shows and saves a PNG of it, then reads commands from standard input or from the file
 * given as the first argument. Started by tools/phone.sh; the commands are listed by "help".
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h780dp", shadows = {PlayServices.class, PlayStore.class}) // a common phone size: long menus and sheets show whole
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    static final String LAUNCHER = "com.calvodex.pam360.ui.login.LoginActivity";
    static final String HELP = "commands: tap <id|text> [N] | type <id> [N] <text> | back | home | open | later <seconds>"
            + " | wait [seconds] | intent <activity class|action> [key=value ...] | nfc <uri> | camera <image file> | shake | finger | swipe <id|text>"
            + " | mdm [key=value ...] | web [key=value ...] | widget [<receiver class> | tap <id|text>] | shot [file.png] | show | quit";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shots;
    private boolean away;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("phone.commands", args[0]);
        PhoneKeyStore.install();
        // The phone's runtime has a default handler for uncaught exceptions: it reports the crash
        // and ends the app's process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace(System.out);
            System.exit(10);
        });
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        startProcess();
        if (System.getenv("PHONE_UPGRADED_FROM") != null) upgradedFrom(System.getenv("PHONE_UPGRADED_FROM"));
        if (System.getenv("PHONE_OLD_APP") != null) upgradedFromOldApp();
        if (System.getenv("PHONE_ROOTED") != null) rooted();
        PlayServices.installed = System.getenv("PHONE_PLAY_SERVICES") != null;
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app().getPackageName(), LAUNCHER);
        launch(start);
        settle();
        show();
        String file = System.getProperty("phone.commands");
        InputStream commands = file == null ? System.in : new FileInputStream(file);
        BufferedReader in = new BufferedReader(new InputStreamReader(commands, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                if (command(line)) {
                    settle();
                    show();
                }
            } catch (Exception e) {
                System.out.println("! " + e);
                StackTraceElement[] trace = e.getStackTrace();
                for (int i = 0; i < Math.min(8, trace.length); i++) System.out.println("!     at " + trace[i]);
            }
        }
    }

    private boolean command(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "tap": {
                View view = find(rest, false);
                // "tap <id|text> N": the Nth shown view of that id or text (the account sheet's second passwordToggleButton is its TOTP row's).
                java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+?)\\s+(\\d+)").matcher(rest);
                if (view == null && nth.matches()) view = find(nth.group(1), false, Integer.parseInt(nth.group(2)));
                while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                final View tapped = view;
                if (view == null || !onMain(tapped::performClick) && !touch(view)) System.out.println("! nothing to tap: " + rest);
                return true;
            }
            case "type": {
                View view = find(words[1], true);
                // "type <id> N <text>": into the Nth shown field of that id, when there are N (N from 2; a text such as "1 a" is typed as it is).
                java.util.regex.Matcher nth = java.util.regex.Pattern.compile("([2-9]|\\d\\d+)\\s+(.*)").matcher(words.length > 2 ? words[2] : "");
                View nthView = nth.matches() ? find(words[1], true, Integer.parseInt(nth.group(1))) : null;
                String text = nthView != null ? nth.group(2) : words.length > 2 ? words[2] : "";
                if (nthView != null) view = nthView;
                // A field in a labelled box is typed into through its box, as a finger taps either.
                if (view instanceof com.google.android.material.textfield.TextInputLayout) view = ((com.google.android.material.textfield.TextInputLayout) view).getEditText();
                // A form's field found by its tag is typed into through the text field inside it.
                if (view instanceof ViewGroup && !(view instanceof EditText)) view = firstField((ViewGroup) view);
                if (!(view instanceof EditText)) System.out.println("! no field " + words[1]);
                else ((EditText) view).setText(text);
                return true;
            }
            case "back":
                back();
                return true;
            case "home":
                top().pause().stop();
                away = true;
                return true;
            case "open":
                away = false;
                top().restart();
                top().resume();
                return true;
            case "later":
                Duration later = Duration.ofSeconds(Long.parseLong(rest));
                onMain(() -> { shadowOf(Looper.getMainLooper()).idleFor(later); return true; });
                System.out.println("(" + rest + " s later)");
                return false;
            case "wait":
                for (long end = System.currentTimeMillis() + 1000 * (rest.isEmpty() ? 2 : Long.parseLong(rest)); System.currentTimeMillis() < end; ) {
                    idle();
                    Thread.sleep(50);
                }
                return true;
            case "intent":
                deliver(intent(rest.split("\\s+")));
                return true;
            case "widget": {
                // The phone's home screen (HomeScreen): "widget <receiver class>" places the app's widget there,
                // "widget tap <id|text>" taps one of its views (the view's PendingIntent is sent), "widget" shows it.
                if (words.length > 1 && words[1].equals("tap")) {
                    View view = HomeScreen.find(words.length > 2 ? words[2] : "");
                    while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                    if (view == null || !view.performClick()) System.out.println("! nothing to tap on the widget: " + rest);
                    return true;
                }
                if (words.length > 1) HomeScreen.place(words[1]);
                settle();
                View widget = HomeScreen.view();
                if (widget == null) System.out.println("! no widget on the home screen");
                else {
                    System.out.println("== widget on the home screen");
                    print(widget, "  ");
                    System.out.println("(widget saved to " + HomeScreen.shot(String.format("android/target/widget-%03d.png", ++shots)) + ")");
                }
                return false;
            }
            case "nfc": {
                NdefMessage message = new NdefMessage(NdefRecord.createUri(rest));
                Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                        .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message});
                top().newIntent(intent);
                return true;
            }
            case "shake":
                shake();
                return true;
            case "finger":
                finger();
                return true;
            case "swipe": {
                View view = find(rest, false);
                if (view == null) System.out.println("! nothing to swipe: " + rest);
                else swipe(view);
                return true;
            }
            case "mdm": {
                // A device admin (MDM) sets the app's managed configuration: its restrictions, as key=value words.
                android.os.Bundle restrictions = new android.os.Bundle();
                for (String pair : rest.split("\\s+")) if (pair.contains("=")) restrictions.putString(pair.split("=", 2)[0], pair.split("=", 2)[1]);
                shadowOf(app().getSystemService(android.content.RestrictionsManager.class)).setApplicationRestrictions(restrictions);
                System.out.println("(restrictions set: " + restrictions + ")");
                return false;
            }
            case "web":
                web(top().get().getWindow().getDecorView(), rest);
                return true;
            case "shot":
                shot(rest.isEmpty() ? null : rest);
                return false;
            case "show":
                return true;
            case "camera": {
                // The phone's camera (PhoneCamera) pointed at an image file; if the app asks for the camera, the user allows it.
                PhoneCamera.allow(top().get());
                boolean seen = false;
                for (long end = System.currentTimeMillis() + 10000; !seen && System.currentTimeMillis() < end; Thread.sleep(100)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    seen = PhoneCamera.show(rest);
                }
                if (!seen) System.out.println("! the app is not reading the camera");
                return true;
            }
            default:
                System.out.println(HELP);
                return false;
        }
    }

    /**
     * The phone's web engine for the shown WebView (Robolectric's loads nothing): it loads the page the
     * app asked for, submits its form with the key=value words given, keeps the cookies the server sets
     * and tells the app's WebViewClient, as a browser does. An untrusted certificate goes to the client's
     * onReceivedSslError first; the page loads only once the client proceeds.
     */
    public static void web(View root, String rest) throws Exception {
        android.webkit.WebView web = null;
        for (Deque<View> views = new ArrayDeque<>(java.util.List.of(root)); web == null && !views.isEmpty(); ) {
            View v = views.pop();
            if (v instanceof android.webkit.WebView && v.isShown()) web = (android.webkit.WebView) v;
            else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        if (web == null || shadowOf(web).getLastLoadedUrl() == null) { System.out.println("! no web page shown"); return; }
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        for (int step = 0; step < 2; step++) {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            http.setInstanceFollowRedirects(false);
            java.security.cert.X509Certificate[] leaf = new java.security.cert.X509Certificate[1];
            if (http instanceof javax.net.ssl.HttpsURLConnection) {
                // The phone's web engine reads the platform's CA store with its own key store (the app puts its crypto
                // provider first in this JVM's list, whose PKCS#12 store asks for a password).
                java.security.KeyStore cas = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType(), "SUN");
                try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts"))) {
                    cas.load(in, null);
                }
                javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(cas);
                javax.net.ssl.X509TrustManager platform = (javax.net.ssl.X509TrustManager) tmf.getTrustManagers()[0];
                javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
                tls.init(null, new javax.net.ssl.TrustManager[] {new javax.net.ssl.X509TrustManager() {
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String type) {}
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() { return platform.getAcceptedIssuers(); }
                    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String type) throws java.security.cert.CertificateException {
                        try { platform.checkServerTrusted(chain, type); } catch (java.security.cert.CertificateException e) {
                            leaf[0] = chain[0];
                            if (System.getProperty("phone.web.proceed." + chain[0].hashCode()) == null) throw e;
                        }
                    }
                }}, null);
                ((javax.net.ssl.HttpsURLConnection) http).setSSLSocketFactory(tls.getSocketFactory());
            }
            String body = null;
            if (step == 1) {
                StringBuilder fields = new StringBuilder();
                for (String pair : rest.split("\\s+")) if (pair.contains("="))
                    fields.append(fields.length() > 0 ? "&" : "").append(java.net.URLEncoder.encode(pair.split("=", 2)[0], "UTF-8"))
                            .append('=').append(java.net.URLEncoder.encode(pair.split("=", 2)[1], "UTF-8"));
                body = fields.toString();
                http.setRequestMethod("POST");
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            String page;
            try {
                if (body != null) http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                page = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (javax.net.ssl.SSLException e) {
                if (leaf[0] == null) throw e;
                String key = "phone.web.proceed." + leaf[0].hashCode();
                client.onReceivedSslError(web, new android.webkit.SslErrorHandler() {
                    @Override public void proceed() { System.setProperty(key, "yes"); }
                    @Override public void cancel() { System.out.println("(the app refused the page's certificate)"); }
                }, new android.net.http.SslError(android.net.http.SslError.SSL_UNTRUSTED, leaf[0], url));
                System.out.println(System.getProperty(key) == null ? "(the page waits: the app decides about its certificate; then \"web\" again)" : "(the app trusts the page's certificate)");
                if (System.getProperty(key) == null) return;
                step--;
                continue;
            }
            for (java.util.Map.Entry<String, java.util.List<String>> header : http.getHeaderFields().entrySet())
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) for (String cookie : header.getValue()) android.webkit.CookieManager.getInstance().setCookie(url, cookie);
            // A redirect goes to the app's client first, as in a phone's WebView: one the app takes ends here, else the page loads.
            String moved = http.getResponseCode() / 100 == 3 ? http.getHeaderField("Location") : null;
            if (moved != null) {
                String next = new java.net.URL(new java.net.URL(url), moved).toString();
                if (client.shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
                    public android.net.Uri getUrl() { return android.net.Uri.parse(next); }
                    public boolean isForMainFrame() { return true; }
                    public boolean isRedirect() { return true; }
                    public boolean hasGesture() { return false; }
                    public String getMethod() { return "GET"; }
                    public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
                })) { System.out.println("(the app takes the page " + next + ")"); return; }
                web.loadUrl(next);
                web(root, "");
                return;
            }
            client.onPageStarted(web, url, null);
            client.onPageFinished(web, url);
            System.out.println("(web page " + url + ": " + page.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim() + ")");
            java.util.regex.Matcher action = java.util.regex.Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
            if (!rest.contains("=") || step == 1) break;
            if (!action.find()) { System.out.println("! no form on the page"); break; }
            url = new java.net.URL(new java.net.URL(url), action.group(1)).toString();
        }
    }

    /** The back key: an open dialog or the app's own handler takes it, else the phone finishes the activity or, at the root, puts the app in the background. */
    private void back() {
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            return;
        }
        Activity activity = top().get();
        boolean handled = activity instanceof ComponentActivity && ((ComponentActivity) activity).getOnBackPressedDispatcher().hasEnabledCallbacks();
        for (Class<?> type = activity.getClass(); !handled && !type.getName().startsWith("android"); type = type.getSuperclass()) {
            try {
                handled = type.getDeclaredMethod("onBackPressed") != null;
            } catch (NoSuchMethodException e) {
                handled = false;
            }
        }
        if (handled || stack.size() > 1) activity.onBackPressed();
        else {
            top().pause().stop();
            away = true;
        }
    }

    /**
     * The phone starts the app's process: named after its package when the manifest names none (WorkManager
     * runs work only there), online (its active network offers internet and is validated, as the app's connectivity
     * checks and WorkManager's network constraint ask), and with the app's content providers created (App Startup's among them: the process lifecycle
     * that AppDelegate observes); Robolectric makes a provider only on its first use.
     */
    @SuppressWarnings("unchecked")
    public static void startProcess() throws Exception {
        PhoneCamera.install();
        catchProcessEnd();
        app().getApplicationInfo().processName = app().getPackageName();
        android.net.ConnectivityManager cm = app().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // A charged battery (its sticky broadcast, which WorkManager's battery-not-low constraint reads) and an accelerometer.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_FULL));
        shadowOf(app().getSystemService(android.hardware.SensorManager.class))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        // The app is installed from its package file, as by adb: the phone knows its install source, with no installer app.
        shadowOf(app().getPackageManager()).setInstallSourceInfo(app().getPackageName(), null, null);
        for (ProviderInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
    }

    // ---- The end of the app's process: a crash, the app's own exit (part A) ----

    /** What the phone does instead of ending this JVM when the app's main thread ends its process (System.exit). */
    public static final class ProcessEnd extends Error {
        ProcessEnd(int status) {
            super("the app's process ended (exit " + status + ")");
        }
    }

    /**
     * A process end on the app's main thread throws ProcessEnd (the launcher, which is the phone, survives it), as
     * long as this JVM runs the app; elsewhere (the launcher's own end, another thread) System.exit ends the JVM.
     */
    static void catchProcessEnd() {
        Thread main = Looper.getMainLooper().getThread();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {}

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {}

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == main) throw new ProcessEnd(status);
            }
        });
    }

    /**
     * An exception that the app's code lets escape on its main thread goes to that thread's uncaught-exception
     * handler (the app's, else the runtime's default one), as on a phone. True when the process ended: the phone
     * then drops the app's activities without their callbacks and starts what was started before the end.
     */
    public static boolean uncaught(Throwable e) {
        Thread thread = Thread.currentThread();
        if (!(e instanceof ProcessEnd)) {
            System.out.println("FATAL EXCEPTION: " + thread.getName() + ": " + e);
            for (int i = 0; i < Math.min(8, e.getStackTrace().length); i++) System.out.println("      at " + e.getStackTrace()[i]);
        }
        try {
            if (!(e instanceof ProcessEnd)) thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
            return false;
        } catch (ProcessEnd end) {
            e = end;
        }
        System.out.println("(" + e.getMessage() + "; the phone starts what the app started before it)");
        return true;
    }

    /** Runs the app's code on the main thread (the looper's work, a click); a process end drops the app's activities. */
    private boolean onMain(java.util.function.BooleanSupplier step) {
        try {
            return step.getAsBoolean();
        } catch (RuntimeException | Error e) {
            if (!uncaught(e)) throw e;
            stack.clear();
            away = false;
            return true;
        }
    }

    private void idle() {
        onMain(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        });
    }

    /** An upgraded install: the data of an older version (its stored version name) are there when the app starts. */
    public static void upgradedFrom(String versionName) {
        ((com.calvodex.pam360.AppDelegate) app()).getSettingsPreferences().setCurrAppVersionName(versionName);
    }
    // ---- end of part A's block ----

    // ---- part B3's block: the old app's data, a rooted phone ----
    /** An upgrade from the old app: the phone's data directory (Environment's, /data on a phone) holds the app's own data
     *  directory at data/<package>, and its shared_prefs holds the old app's preference file (empty: the old app stored
     *  its keys and values encrypted, and nothing plain in it is read). */
    public static void upgradedFromOldApp() throws Exception {
        java.nio.file.Path data = java.nio.file.Files.createTempDirectory("phone-data");
        java.nio.file.Files.createDirectories(data.resolve("data"));
        java.nio.file.Files.createSymbolicLink(data.resolve("data").resolve(app().getPackageName()), app().getDataDir().toPath());
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Environment.class, "DIR_ANDROID_DATA", data.toFile());
        java.nio.file.Path prefs = java.nio.file.Files.createDirectories(app().getDataDir().toPath().resolve("shared_prefs"));
        java.nio.file.Files.write(prefs.resolve("pmp_preference.xml"), "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map />\n".getBytes(StandardCharsets.UTF_8));
    }

    /** A rooted phone: a root manager app (Magisk's package) is installed. */
    public static void rooted() {
        android.content.pm.PackageInfo magisk = new android.content.pm.PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(app().getPackageManager()).installPackage(magisk);
    }
    // ---- end of part B3's block ----

    /** The phone is shaken: three strong jolts of its accelerometer, 0.6 s apart. */
    public static void shake() throws InterruptedException {
        android.hardware.SensorManager sensors = app().getSystemService(android.hardware.SensorManager.class);
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER), new float[] {30f, 0f, 9.8f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(600);
        }
    }

    /** An enrolled finger on the phone's sensor: the shown biometric prompt (Robolectric's) succeeds. */
    public static void finger() {
        if (org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt() == null) System.out.println("! no biometric prompt shown");
        else org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    /** A finger drawn across a view, from its upper left quarter to its lower right quarter. */
    public static void swipe(View view) {
        for (int i = 0; i < 3; i++) {
            long now = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 1 ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP,
                    view.getWidth() * (i + 1) / 4f, view.getHeight() * (i + 1) / 4f, 0);
            view.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private ActivityController<? extends Activity> top() {
        return stack.peek();
    }

    private Intent intent(String[] words) {
        Intent intent = new Intent();
        if (words[0].contains(".") && words[0].matches(".*\\.[A-Z][a-z]\\w*$")) intent.setClassName(app().getPackageName(), words[0]);
        else intent.setAction(words[0]);
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            if (pair.length == 2) intent.putExtra(pair[0], pair[1]);
            else intent.setData(android.net.Uri.parse(words[i]));
        }
        return intent;
    }

    /** Starts an intent the way the phone does: an activity of the app, or a note that it leaves the app. */
    private void deliver(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(app().getPackageName())) {
                System.out.println("(leaves the app: " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        if (top() != null && component.getClassName().equals(top().get().getClass().getName())
                && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            top().newIntent(intent);
            return;
        }
        // Only the shown activity is paused and stopped; the ones below it (or all, while the app is away) already are.
        boolean shown = !away;
        away = false;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (; !stack.isEmpty(); shown = false) (shown ? stack.pop().pause().stop() : stack.pop()).destroy();
        } else if (top() != null && shown) {
            top().pause().stop();
        }
        launch(intent);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // An exception that the activity throws while it starts goes to the app's uncaught-exception handler, as on a phone.
            onMain(() -> { stack.push(Robolectric.buildActivity(type, intent).setup()); return true; });
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent().getClassName());
        }
    }

    /** Runs the main looper and background work until the screen is still, starting and finishing activities. */
    private void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 10; ) {
            idle();
            Activity top = top() == null ? null : top().get();
            if (top != null) shadowOf(top).getNextStartedActivityForResult(); // the same start, kept in a second list
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                deliver(next);
                quiet = 0;
            } else if (top != null && top.isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                done.pause().stop().destroy();
                if (top() != null) {
                    ShadowActivity finished = shadowOf(done.get());
                    try {
                        shadowOf(top().get()).receiveResult(done.get().getIntent(), finished.getResultCode(), finished.getResultIntent());
                    } catch (NullPointerException notAskedFor) {
                        // A result nobody asked for (an activity the "intent" command started) is dropped, as on a phone.
                    }
                    top().restart().resume();
                }
                quiet = 0;
            } else {
                Thread.sleep(30);
                quiet++;
            }
        }
    }

    private void show() {
        if (top() == null) {
            System.out.println("== no activity: the app has ended");
            return;
        }
        if (away) {
            System.out.println("== the phone's home screen: the app is in the background (\"open\" brings it back)");
            return;
        }
        System.out.println("== " + top().get().getClass().getName() + " \"" + top().get().getTitle() + "\"");
        print(top().get().getWindow().getDecorView(), "  ");
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("== toast \"" + toast + "\"");
        ShadowToast.reset();
        shot(null);
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        String id = name(view);
        if (id != null) line.append(" #").append(id);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) line.append(" \"").append(view instanceof EditText && isSecret(text) ? "•••" : text.getText()).append('"');
            if (view instanceof EditText && text.getHint() != null) line.append(" hint \"").append(text.getHint()).append('"');
        }
        if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        if (line.length() > 0 || view.isClickable()) {
            if (!view.isEnabled()) line.append(" (disabled)");
            else if (view.isClickable()) line.append(" (tap)");
            System.out.println(indent + view.getClass().getSimpleName() + line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }

    /** The dialog on top: the latest one still showing (one closed over a sheet leaves the sheet in view). */
    private static Dialog shownDialog() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--)
            if (ShadowDialog.getShownDialogs().get(i).isShowing()) return ShadowDialog.getShownDialogs().get(i);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean isSecret(TextView text) {
        return text.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod;
    }

    private static String name(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A finger on the middle of a text that takes touches itself (a link in it), as the phone delivers it. */
    private static boolean touch(View view) {
        if (!(view instanceof TextView) || ((TextView) view).getMovementMethod() == null) return false;
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        return view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
                & view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown view whose id name or text is the given word: in an open dialog first, then on the screen. */
    private View find(String word, boolean byIdOnly) {
        return find(word, byIdOnly, 1);
    }

    /** The nth (from 1, in the screen's order) such view: of an open dialog's when it has one, else of the screen's. */
    private View find(String word, boolean byIdOnly, int nth) {
        List<View> found = new java.util.ArrayList<>();
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.isShowing()) find(dialog.getWindow().getDecorView(), word, byIdOnly, found);
        if (found.isEmpty()) find(top().get().getWindow().getDecorView(), word, byIdOnly, found);
        return nth >= 1 && nth <= found.size() ? found.get(nth - 1) : null;
    }

    private static View firstField(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof EditText ? child : child instanceof ViewGroup ? firstField((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static void find(View view, String word, boolean byIdOnly, List<View> found) {
        if (!view.isShown()) return;
        if (word.equals(name(view)) || word.equals(view.getTag())
                || !byIdOnly && view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(word)) {
            found.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), word, byIdOnly, found);
        }
    }

    private void shot(String file) {
        View root = shownDialog() != null && shownDialog().isShowing()
                ? shownDialog().getWindow().getDecorView() : top().get().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        if (file == null) file = String.format("android/target/screen-%03d.png", ++shots);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("(screen saved to " + file + ")");
        } catch (Exception e) {
            System.out.println("! " + e);
        }
    }
}
