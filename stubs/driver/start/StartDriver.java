/*
 * Stand-in for the device: runs the example game (GameActivity, the manifest's launcher) under Robolectric with
 * the stand-in server, reads player actions from a script and, after each step, prints the texts on screen
 * (activity, dialogs, windows the app adds, toasts) and the callbacks the game received. Like a device it grants
 * the manifest's permissions (and "display over other apps"), runs the services the app starts and shows the
 * windows the app adds through WindowManager (float balls, float menus, popup windows).
 *
 * Run: mvn -q test -Dtest=StartDriver -Dstart.script=stubs/driver/sample-script.txt [-Dstart.emulator=true]
 * -Dstart.emulator=true plays an emulator (it holds the file that appauth's `path` names); a phone by default.
 * Script lines (blank lines and lines starting with # are skipped):
 *   tap <id name or text>        click the view (a touch on views that take no click)
 *   longtap <id name or text>    long-click the view
 *   type <id name or hint> <text> put text into an input field
 *   back                         press back on the top dialog or activity
 *   pause / resume               the game goes to the background / comes back
 *   wait <ms>                    let the SDK's threads and the server work
 *   typesms <id name or hint> <phone>  type the SMS code last sent to the phone
 *   typecaptcha <id name or hint>      type what the shown captcha image says
 *   scan <id name> [<wechat user>]     scan the QR code the view shows and open its link (WeChat confirms as the user)
 * It sends the SMS the app sends (as a phone with a SIM) and shows each WebView's address and page; `tap` and
 * `type` also reach a link, button or input field of the shown page.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldatra.dtszjdjb.xymnq.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = StartDriver.SmsService.class)
public class StartDriver {
    /** An activity on the screen, with the one that started it for a result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Activity parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    private final List<Screen> stack = new ArrayList<Screen>();
    /** The services the app started and that still run, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
    private int serviceStarts;
    private int toastsShown;
    private int callbacksShown;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        String script = System.getProperty("start.script", "stubs/driver/sample-script.txt");
        install(Boolean.getBoolean("start.emulator"));
        stack.add(new Screen(Robolectric.buildActivity(GameActivity.class).setup(), null, -1));
        settle(1500);
        print("start");
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] words = line.split(" ", 3);
            long wait = 1500;
            switch (words[0]) {
                case "tap":
                    if (tapOnPage(line.substring(4).trim())) break;
                    click(find(line.substring(4).trim(), false));
                    break;
                case "longtap":
                    longClick(find(line.substring(8).trim(), false));
                    break;
                case "type":
                    if (typeOnPage(words[1], words.length > 2 ? words[2] : "")) break;
                    View field = find(words[1], true);
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    Dialog dialog = topDialog();
                    if (dialog != null) dialog.onBackPressed();
                    else top().onBackPressed();
                    break;
                case "pause":
                    top().onWindowFocusChanged(false);
                    stack.get(stack.size() - 1).controller.pause().stop();
                    break;
                case "resume":
                    stack.get(stack.size() - 1).controller.restart().resume();
                    top().onWindowFocusChanged(true);
                    break;
                case "wait":
                    wait = Long.parseLong(words[1]);
                    break;
                case "typesms":
                    ((EditText) find(words[1], true)).setText(StubServer.ensureStarted(Integer.getInteger("stub.port")).lastSmsCode(words[2]));
                    break;
                case "typecaptcha":
                    ((EditText) find(words[1], true)).setText(StubServer.lastCaptcha);
                    break;
                case "scan":
                    scan(find(words[1], false), words.length > 2 ? words[2] : null);
                    break;
                default:
                    System.out.println("?? unknown action: " + line);
            }
            settle(wait);
            print(line);
        }
        new File(StubServer.EMULATOR_FILE).delete();
    }

    /** What an installed app has on a device: the manifest's permissions, overlay allowed, and an emulator's own file or none. */
    private static void install(boolean emulator) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
            ShadowSettings.setCanDrawOverlays(java.util.Arrays.asList(asked).contains("android.permission.SYSTEM_ALERT_WINDOW"));
        }
        File marker = new File(StubServer.EMULATOR_FILE);
        if (emulator) {
            marker.getParentFile().mkdirs();
            marker.createNewFile();
        } else {
            marker.delete();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Runs the main looper (its clock kept with real time) for a while and follows the activities that start and finish. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            followActivities();
            followServices();
            followSms();
            followWebViews();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void followActivities() throws Exception {
        // Robolectric keeps one list of started activities for the whole app: the top activity is taken as the starter
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            open(started.intent, top(), started.requestCode);
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing()) {
                stack.remove(i);
                screen.controller.pause().stop().destroy();
                if (screen.parent != null && screen.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(screen.parent).receiveResult(activity.getIntent(), finished.getResultCode(),
                            finished.getResultIntent());
                }
                stack.get(stack.size() - 1).controller.resume();
            }
        }
    }

    /** Runs the services the app starts (create, then a start command for each start) and ends those stopped. */
    @SuppressWarnings("unchecked")
    private void followServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("(service intent for another app: " + intent + ")");
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
                System.out.println("(service started: " + name.substring(name.lastIndexOf('.') + 1) + ")");
            }
            service.get().onStartCommand(intent, 0, ++serviceStarts);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = intent.getComponent() == null ? null
                    : services.remove(intent.getComponent().getClassName());
            if (service != null) stopped(service);
        }
        for (String name : new ArrayList<String>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) stopped(services.remove(name));
        }
    }

    private static void stopped(ServiceController<? extends Service> service) {
        service.destroy();
        System.out.println("(service stopped: " + service.get().getClass().getSimpleName() + ")");
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity parent, int requestCode) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            // the player allows what the manifest asks for; what it does not ask for a device refuses
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) results[i] = parent.checkSelfPermission(names[i]);
            System.out.println("(permission asked: " + String.join(", ", names) + ")");
            parent.onRequestPermissionsResult(requestCode, names, results);
            return;
        }
        if (intent.getComponent() == null) {
            System.out.println("(intent for another app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!Activity.class.isAssignableFrom(type)) return;
        top().onWindowFocusChanged(false);
        stack.get(stack.size() - 1).controller.pause();
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), parent, requestCode));
    }

    /** The windows the app added through WindowManager itself (not an activity's or a dialog's), oldest first. */
    private static List<View> windows() {
        Application app = RuntimeEnvironment.getApplication();
        List<View> windows = new ArrayList<View>();
        Object wm = app.getSystemService(android.content.Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (!view.getClass().getName().equals("com.android.internal.policy.DecorView")) windows.add(view);
        }
        return windows;
    }

    /** Finds a view by id name or text (or hint, for input fields) on the app's own windows (newest first), the top dialog, else the top activity. */
    private View find(String target, boolean input) {
        View found = null;
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && found == null; i--) {
            View window = windows.get(i);
            // a window with no text or id to name it (a float ball) is named as printed, by its class
            found = window.getClass().getSimpleName().equals(target) && !input ? window : find(window, target, input);
        }
        Dialog dialog = topDialog();
        if (found == null && dialog != null) found = find(dialog.getWindow().getDecorView(), target, input);
        if (found == null) found = find(top().getWindow().getDecorView(), target, input);
        if (found == null) throw new IllegalStateException("no view '" + target + "' on screen");
        return found;
    }

    private View find(View view, String target, boolean input) {
        if (!view.isShown()) return null;
        if (view.getId() != View.NO_ID && target.equals(idName(view))) return view;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (target.equals(text.getText().toString()) && !input) return view;
            if (input && view instanceof EditText && text.getHint() != null && target.equals(text.getHint().toString())) return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), target, input);
                if (child != null) return child;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void click(View view) {
        View touched = view;
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        // a view that takes no click (the XY float ball) reads the finger itself: touch its window where the view is
        int[] at = new int[2];
        touched.getLocationInWindow(at);
        float x = at[0] + touched.getWidth() / 2f;
        float y = at[1] + touched.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            touched.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void longClick(View view) {
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    private void print(String step) {
        System.out.println("== " + step);
        System.out.println("screen: " + top().getClass().getSimpleName());
        List<String> texts = new ArrayList<String>();
        collect(top().getWindow().getDecorView(), texts);
        System.out.println("  " + String.join(" | ", texts));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        for (View window : windows()) {
            texts.clear();
            collect(window, texts);
            System.out.println("window " + window.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + toastText(toasts.get(toastsShown)));
        }
        for (; callbacksShown < GameActivity.callbacks.size(); callbacksShown++) {
            System.out.println("callback: " + GameActivity.callbacks.get(callbacksShown));
        }
    }

    private static String toastText(android.widget.Toast toast) {
        View view = toast.getView();
        List<String> texts = new ArrayList<String>();
        if (view != null) collect(view, texts);
        if (!texts.isEmpty()) return String.join(" ", texts);
        try {
            // Robolectric keeps a toast's text in its shadow
            java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(Shadow.extract(toast)));
        } catch (Exception e) {
            return ShadowToast.getTextOfLatestToast();
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() && view.getParent() != null) return;
        if (view instanceof EditText) {
            String name = idName(view);
            texts.add("[" + (name == null ? "input" : name) + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof android.webkit.WebView && pages.containsKey(view)) texts.add(pages.get(view).shown());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The device's SMS service: on SDK 35 Robolectric's SmsManager.divideMessage throws "Sms is not supported". */
    @org.robolectric.annotation.Implements(android.telephony.SmsManager.class)
    public static class SmsService extends org.robolectric.shadows.ShadowSmsManager {
        @org.robolectric.annotation.Implementation
        protected ArrayList<String> divideMessage(String text) {
            return new ArrayList<String>(java.util.Collections.singletonList(text));
        }
    }

    /** Sends the SMS the app sends, as a phone with a SIM does: prints it and answers its sent and delivered notices. */
    private static void followSms() throws Exception {
        org.robolectric.shadows.ShadowSmsManager sms = shadowOf(android.telephony.SmsManager.getDefault());
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        if (sent == null) return;
        sms.clearLastSentTextMessageParams();
        System.out.println("(sms to " + sent.getDestinationAddress() + ": " + sent.getText() + ")");
        Application app = RuntimeEnvironment.getApplication();
        if (sent.getSentIntent() != null) sent.getSentIntent().send(app, Activity.RESULT_OK, null);
        if (sent.getDeliveryIntent() != null) sent.getDeliveryIntent().send(app, Activity.RESULT_OK, null);
    }

    /** Scans the QR code an image view shows and opens its link as the scanning phone; WeChat confirms a sign-in as wxUser. */
    private static void scan(View view, String wxUser) throws Exception {
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) view).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        System.out.println("(scanned: " + link + ")");
        if (wxUser != null) link += (link.contains("?") ? "&" : "?") + "wxuser=" + wxUser;
        if (!local(link)) return;
        Page page = new Page();
        page.address = link;
        fetch(null, page, link);
        System.out.println("(phone shows: " + page.shown() + ")");
    }

    /** What a WebView shows: what the app loaded last (url, data, data with a base) and the page at that address. */
    private static class Page {
        Object url, data, based;
        String address, html;
        final Map<String, String> typed = new LinkedHashMap<String, String>();

        String shown() {
            return "{web " + address + (html == null ? "" : ": " + String.join(" | ", pageTexts(html, typed))) + "}";
        }
    }

    /** The texts of a page: its text, input fields as [name: value], buttons by their value (no head, script or style). */
    private static List<String> pageTexts(String html, Map<String, String> typed) {
        List<String> texts = new ArrayList<String>();
        java.util.regex.Matcher part = java.util.regex.Pattern.compile(
                "(?is)<(head|script|style)\\b.*?</\\1>|<input\\b([^>]*)>|<[^>]*>|([^<]+)").matcher(html);
        while (part.find()) {
            String input = part.group(2), text = part.group(3) == null ? "" : unescape(part.group(3)).trim();
            if (input != null && !"hidden".equalsIgnoreCase(attr(input, "type"))) {
                String name = attr(input, "name"), type = attr(input, "type");
                if ("submit".equalsIgnoreCase(type) || "button".equalsIgnoreCase(type)) texts.add(attr(input, "value"));
                else texts.add("[" + name + ": " + typed.getOrDefault(name, unescape(attr(input, "value"))) + "]");
            } else if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    /** The page each WebView on screen shows. */
    private static final Map<android.webkit.WebView, Page> pages = new java.util.WeakHashMap<android.webkit.WebView, Page>();

    /** The WebViews on the app's windows (newest first), the shown dialogs (newest first) and the top activity. */
    private List<android.webkit.WebView> webViews() {
        List<View> roots = new ArrayList<View>(windows());
        java.util.Collections.reverse(roots);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) roots.add(shown.get(i).getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        List<android.webkit.WebView> found = new ArrayList<android.webkit.WebView>();
        while (!roots.isEmpty()) {
            View view = roots.remove(0);
            if (view instanceof android.webkit.WebView && view.isShown()) found.add((android.webkit.WebView) view);
            else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) roots.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }

    /** Loads what the app last put into each WebView on screen, as the WebView would: a page of this machine through its client, data as given. */
    private void followWebViews() throws Exception {
        for (android.webkit.WebView web : webViews()) {
            org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
            Page page = pages.get(web);
            if (page == null) pages.put(web, page = new Page());
            if (shadow.getLastLoadedUrl() != page.url) {
                page.url = shadow.getLastLoadedUrl();
                if (!page.url.toString().startsWith("javascript:")) load(web, page, page.url.toString());
            } else if (shadow.getLastLoadData() != page.data) {
                page.data = shadow.getLastLoadData();
                page.address = "data";
                page.html = shadow.getLastLoadData().data;
            } else if (shadow.getLastLoadDataWithBaseURL() != page.based) {
                page.based = shadow.getLastLoadDataWithBaseURL();
                page.address = shadow.getLastLoadDataWithBaseURL().baseUrl == null ? "data" : shadow.getLastLoadDataWithBaseURL().baseUrl;
                page.html = shadow.getLastLoadDataWithBaseURL().data;
            }
        }
    }

    private static android.webkit.WebViewClient client(android.webkit.WebView web) {
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        return client == null ? new android.webkit.WebViewClient() : client;
    }

    private static boolean local(String url) {
        return url.matches("https?://(localhost|127\\.0\\.0\\.1)(:\\d+)?(/.*)?");
    }

    /** A WebView's navigation: the page starts, redirects go through the client, the page finishes (only this machine's pages are reached). */
    private static void load(android.webkit.WebView web, Page page, String url) throws Exception {
        page.address = url;
        page.html = null;
        page.typed.clear();
        if (!local(url)) return;
        client(web).onPageStarted(web, url, null);
        if (fetch(web, page, url)) client(web).onPageFinished(web, page.address);
    }

    /** Gets the page at url, following redirects (a WebView's client may take one over: false then). */
    private static boolean fetch(android.webkit.WebView web, Page page, String url) throws Exception {
        for (int hop = 0; hop < 10; hop++) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            int status = c.getResponseCode();
            String location = c.getHeaderField("Location");
            if (status / 100 == 3 && location != null) {
                url = new java.net.URL(new java.net.URL(url), location).toString();
                page.address = url;
                if (web != null && overrides(web, url, true) || !local(url)) return false;
                continue;
            }
            try (java.io.InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
                page.html = in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
            return true;
        }
        return false;
    }

    /** Asks the WebView's client whether the app takes a navigation over (shouldOverrideUrlLoading). */
    private static boolean overrides(android.webkit.WebView web, final String url, final boolean redirect) {
        return client(web).shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return redirect; }
            public boolean hasGesture() { return !redirect; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new LinkedHashMap<String, String>(); }
        });
    }

    /** Taps a link or a form's button (the form sent with GET) on the shown page; false when no page shows it. */
    private boolean tapOnPage(String target) throws Exception {
        for (android.webkit.WebView web : webViews()) {
            Page page = pages.get(web);
            if (page == null || page.html == null) continue;
            String url = null;
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("(?is)<a\\b([^>]*)>(.*?)</a>").matcher(page.html);
            while (url == null && link.find()) {
                if (target.equals(String.join(" ", pageTexts(link.group(2), page.typed)))) {
                    url = unescape(attr(link.group(1), "href"));
                }
            }
            java.util.regex.Matcher form = java.util.regex.Pattern.compile("(?is)<form\\b([^>]*)>(.*?)</form>").matcher(page.html);
            while (url == null && form.find()) {
                java.util.regex.Matcher button = java.util.regex.Pattern.compile(
                        "(?is)<button\\b[^>]*>\\s*" + java.util.regex.Pattern.quote(target) + "\\s*</button>|<input\\b[^>]*value=\"" + java.util.regex.Pattern.quote(target) + "\"").matcher(form.group(2));
                if (!button.find()) continue;
                StringBuilder query = new StringBuilder();
                java.util.regex.Matcher input = java.util.regex.Pattern.compile("(?is)<input\\b([^>]*)>").matcher(form.group(2));
                while (input.find()) {
                    String name = attr(input.group(1), "name");
                    if (name.isEmpty()) continue;
                    String value = page.typed.getOrDefault(name, unescape(attr(input.group(1), "value")));
                    query.append(query.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(name, "UTF-8"))
                            .append('=').append(java.net.URLEncoder.encode(value, "UTF-8"));
                }
                String action = unescape(attr(form.group(1), "action"));
                url = (action.isEmpty() ? page.address : action) + (action.contains("?") ? "&" : "?") + query;
            }
            if (url == null) continue;
            if (!url.matches("(?i)[a-z][a-z0-9+.-]*:.*")) url = new java.net.URL(new java.net.URL(page.address), url).toString();
            if (!overrides(web, url, false)) load(web, page, url);
            return true;
        }
        return false;
    }

    /** Types into an input field (by name or placeholder) of the shown page; false when no page has it. */
    private boolean typeOnPage(String target, String text) {
        for (android.webkit.WebView web : webViews()) {
            Page page = pages.get(web);
            java.util.regex.Matcher input = java.util.regex.Pattern.compile("(?is)<input\\b([^>]*)>").matcher(page == null || page.html == null ? "" : page.html);
            while (input.find()) {
                if (target.equals(attr(input.group(1), "name")) || target.equals(attr(input.group(1), "placeholder"))) {
                    page.typed.put(attr(input.group(1), "name"), text);
                    return true;
                }
            }
        }
        return false;
    }

    private static String attr(String tag, String name) {
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("(?is)\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
        if (!value.find()) return "";
        return value.group(2) != null ? value.group(2) : value.group(3) != null ? value.group(3) : value.group(4);
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
