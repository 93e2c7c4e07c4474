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
 *   back                         press the back key on the top dialog or activity
 *   pause / resume               the game goes to the background / comes back
 *   wait <ms>                    let the SDK's threads and the server work
 * A name that stands more than once takes " #n" for its n-th match (those shown on top first): tap 参与 #2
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
    private final Map<VideoView, Long> videos = new LinkedHashMap<VideoView, Long>();
    private long videoClock;
    /** The length of a video the device plays (the stand-in's ad video names no real file). */
    private static final long VIDEO_MS = 5000;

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
                    View field = find(words[1], true);
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    Dialog dialog = topDialog();
                    back(dialog != null ? dialog.getWindow() : top().getWindow());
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
            followVideos();
            followOpened();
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
    private static void back(Window window) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            window.getDecorView().dispatchKeyEvent(new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0));
        }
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
}
