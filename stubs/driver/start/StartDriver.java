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
 *   tap <id name or text>        click the view (a touch on views that take no click; a row's item click; a link's click)
 *   longtap <id name or text>    long-click the view
 *   type <id name or hint> <text> put text into an input field
 *   scroll <id name or text>     scroll the list (or scroll view) holding the view down by its height
 *   back                         press the back key on the focused window (a popup, the top dialog or activity)
 *   pause / resume               the game goes to the background / comes back
 *   wait <ms>                    let the SDK's threads and the server work
 * A name that stands more than once takes " #n" for its n-th match (those shown on top first): tap 参与 #2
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
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.shadows.ShadowVideoView;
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
    /** The dialogs and windows on screen when the step began, and the last texts of those opened during the step. */
    private final List<Object> shownBefore = new ArrayList<Object>();
    private final Map<Object, String> opened = new LinkedHashMap<Object, String>();
    /** How long each started video has played (ms), and the clock when the videos were last followed. */
    private final java.util.Set<Long> downloads = new java.util.HashSet<Long>();
    private final Map<VideoView, Long> videos = new LinkedHashMap<VideoView, Long>();
    private long videoClock;
    /** The length of a video the device plays (the stand-in's ad video names no real file). */
    private static final long VIDEO_MS = 5000;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        String script = System.getProperty("start.script", "stubs/driver/sample-script.txt");
        install(Boolean.getBoolean("start.emulator"));
        running(new android.content.ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class));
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
                    View tapped = find(line.substring(4).trim(), false);
                    if (delivered(tapped) && !follow(tapped, line.substring(4).trim())) click(tapped);
                    break;
                case "longtap":
                    View held = find(line.substring(8).trim(), false);
                    if (delivered(held)) longClick(held);
                    break;
                case "scroll":
                    scroll(find(line.substring(7).trim(), false));
                    break;
                case "type":
                    if (typeOnPage(words[1], words.length > 2 ? words[2] : "")) break;
                    View field = find(words[1], true);
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    back(focused());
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
            followDownloads();
            followVideos();
            followOpened();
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
                boolean onTop = i == stack.size() - 1;
                stack.remove(i);
                screen.controller.pause().stop().destroy();
                if (screen.parent != null && screen.requestCode >= 0) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(screen.parent).receiveResult(activity.getIntent(), finished.getResultCode(),
                            finished.getResultIntent());
                }
                if (onTop) stack.get(stack.size() - 1).controller.resume();
            }
        }
        running(top().getComponentName());
    }

    /** The device reports the app's own task, with its top screen, as the running one. */
    private static void running(android.content.ComponentName top) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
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

    /** The device's download manager: fetches each request the app enqueues into its destination, then tells the app. */
    private void followDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowDownloadManager manager = shadowOf((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        for (long id = 0; downloads.size() < manager.getRequestCount(); id++) {
            if (manager.getRequest(id) == null || !downloads.add(id)) continue;
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(request.getUri().toString()).openConnection();
            boolean ok = c.getResponseCode() == 200;
            if (ok) try (java.io.InputStream in = c.getInputStream()) { Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING); }
            request.setStatus(ok ? android.app.DownloadManager.STATUS_SUCCESSFUL : android.app.DownloadManager.STATUS_FAILED);
            System.out.println("(download " + request.getUri() + ": " + (ok ? file.length() + " bytes to " + file : "failed, " + c.getResponseCode()) + ")");
            app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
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

    /** Finds a view by id name or text (or hint, for input fields) on the app's own windows (newest first), the top dialog, else the top activity; "name #n" takes the n-th match. */
    private View find(String target, boolean input) {
        int n = 1;
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) #(\\d+)").matcher(target);
        if (nth.matches()) {
            target = nth.group(1);
            n = Integer.parseInt(nth.group(2));
        }
        List<View> found = new ArrayList<View>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            // a window with no text or id to name it (a float ball) is named as printed, by its class
            if (window.getClass().getSimpleName().equals(target) && !input) found.add(window);
            else matches(window, target, input, found);
        }
        Dialog dialog = topDialog();
        if (dialog != null) matches(dialog.getWindow().getDecorView(), target, input, found);
        matches(top().getWindow().getDecorView(), target, input, found);
        if (found.size() < n) throw new IllegalStateException("no view '" + target + "' on screen" + (n > 1 ? " " + n + " times" : ""));
        return found.get(n - 1);
    }

    private void find(View view, String target, boolean input, List<View> found) {
        if (!view.isShown()) return;
        if (view.getId() != View.NO_ID && target.equals(idName(view))) {
            found.add(view);
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if ((target.equals(text.getText().toString()) || link(text, target) != null) && !input) {
                found.add(view);
                return;
            }
            if (input && view instanceof EditText && text.getHint() != null && target.equals(text.getHint().toString())) {
                found.add(view);
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), target, input, found);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void click(View view) {
        if (itemClick(view)) return;
        View touched = view;
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            if (enabled(view)) view.performClick();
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
        if (enabled(view)) view.performLongClick();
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
        printClosed();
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

    /** Adds the view's matches, those shown on top first (a page over another, the top of two stacked panels). */
    private void matches(View root, String target, boolean input, List<View> found) {
        List<View> all = new ArrayList<View>();
        find(root, target, input, all);
        for (View view : all) if (!covered(view)) found.add(view);
        for (View view : all) if (covered(view)) found.add(view);
    }

    /** Whether a view drawn after the view or one of its parents lies over it (a page added over another). */
    private static boolean covered(View view) {
        for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup group = (ViewGroup) child.getParent();
            for (int i = group.indexOfChild(child) + 1; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).isShown() && android.graphics.Rect.intersects(bounds(child), bounds(group.getChildAt(i)))) return true;
            }
        }
        return false;
    }

    private static android.graphics.Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The link (a ClickableSpan of a text that follows links) whose text is the target, else null. */
    private static ClickableSpan link(View view, String target) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)
                || !(((TextView) view).getMovementMethod() instanceof LinkMovementMethod)) return null;
        Spanned text = (Spanned) ((TextView) view).getText();
        target = target.replaceFirst(" #\\d+$", "");
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (target.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) return span;
        }
        return null;
    }

    /** A tap on a link in a text opens it. */
    private static boolean follow(View view, String target) {
        ClickableSpan link = link(view, target);
        if (link != null) link.onClick(view);
        return link != null;
    }

    /** A tap on a row of a list or grid (where no view in the row takes the click) is the row's item click. */
    private static boolean itemClick(View view) {
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                ListAdapter adapter = list.getAdapter();
                if (enabled(list) && adapter != null && adapter.isEnabled(position)) {
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else if (list.isEnabled()) {
                    System.out.println("(tap not delivered: row " + position + " is disabled)");
                }
                return true;
            }
            view = (View) view.getParent();
        }
        return false;
    }

    /** A device delivers no click to a disabled view (it takes the touch and does nothing). */
    private static boolean enabled(View view) {
        String name = view.getId() != View.NO_ID ? idName(view) : null;
        if (!view.isEnabled()) System.out.println("(tap not delivered: " + (name != null ? name : view.getClass().getSimpleName()) + " is disabled)");
        return view.isEnabled();
    }

    /** A device delivers no tap to the screen under a modal dialog (one of that screen's, or the app's). */
    private boolean delivered(View view) {
        Dialog dialog = topDialog();
        android.content.Context owner = dialog == null ? null : dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        if (dialog == null || (owner instanceof Activity && owner != top()) || view.getRootView() != top().getWindow().getDecorView()
                || (dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0) return true;
        System.out.println("(tap not delivered: the screen is under dialog " + dialog.getClass().getSimpleName() + ")");
        return false;
    }

    /** Scrolls the list or scroll view that holds the view down by its height, as a swipe up does. */
    private static void scroll(View view) {
        while (!view.canScrollVertically(1) && view.getParent() instanceof View) view = (View) view.getParent();
        if (!view.canScrollVertically(1)) System.out.println("(nothing to scroll there)");
        else if (view instanceof AbsListView) ((AbsListView) view).scrollListBy(view.getHeight());
        else view.scrollBy(0, view.getHeight());
    }

    /** Sends the back key to the window as a device does: down and up, through its views, then its dialog or activity. */
    private static void back(View window) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            window.dispatchKeyEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0));
        }
    }

    /** The window that has the key focus: the newest shown one that takes focus (a focusable popup, a dialog, the top activity). */
    private View focused() {
        Object wm = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i);
            if (view.isShown() && view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) view.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return view;
        }
        Dialog dialog = topDialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    /** Plays the started videos of the top screen as a device does: prepared at once, then complete after VIDEO_MS. */
    private void followVideos() {
        long now = SystemClock.uptimeMillis();
        List<VideoView> shown = new ArrayList<VideoView>();
        videos(top().getWindow().getDecorView(), shown);
        Dialog dialog = topDialog();
        if (dialog != null) videos(dialog.getWindow().getDecorView(), shown);
        for (VideoView video : shown) {
            ShadowVideoView player = Shadow.extract(video);
            if (player.getCurrentVideoState() != ShadowVideoView.START) continue;
            Long played = videos.get(video);
            if (played == null) {
                player.setDuration((int) VIDEO_MS);
                videos.put(video, 0L);
                if (player.getOnPreparedListener() != null) player.getOnPreparedListener().onPrepared(new MediaPlayer());
                continue;
            }
            played = Math.min(played + now - videoClock, VIDEO_MS);
            video.seekTo(played.intValue());
            videos.put(video, played == VIDEO_MS ? 0L : played);
            if (played == VIDEO_MS) {
                video.pause();
                if (player.getOnCompletionListener() != null) player.getOnCompletionListener().onCompletion(new MediaPlayer());
            }
        }
        videoClock = now;
    }

    private static void videos(View view, List<VideoView> found) {
        if (view instanceof VideoView && view.isShown()) found.add((VideoView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) videos(group.getChildAt(i), found);
        }
    }

    /** The dialogs and windows on screen now. */
    private static List<Object> shownNow() {
        List<Object> shown = new ArrayList<Object>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        shown.addAll(windows());
        return shown;
    }

    /** Keeps what the dialogs and windows opened during the step show, for those that close again before it is printed. */
    private void followOpened() {
        for (Object shown : shownNow()) {
            if (shownBefore.contains(shown)) continue;
            List<String> texts = new ArrayList<String>();
            collect(shown instanceof Dialog ? ((Dialog) shown).getWindow().getDecorView() : (View) shown, texts);
            opened.put(shown, (shown instanceof Dialog ? "dialog " : "window ") + shown.getClass().getSimpleName()
                    + " (closed): " + String.join(" | ", texts));
        }
    }

    private void printClosed() {
        List<Object> shown = shownNow();
        for (Map.Entry<Object, String> entry : opened.entrySet()) {
            if (!shown.contains(entry.getKey())) System.out.println(entry.getValue());
        }
        opened.clear();
        shownBefore.clear();
        shownBefore.addAll(shown);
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
                if (String.valueOf(c.getContentType()).startsWith("image/")) page.html = "(image)";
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
