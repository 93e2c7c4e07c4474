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
 * It sends the SMS the app sends, as a phone with a SIM.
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
                    click(find(line.substring(4).trim(), false));
                    break;
                case "longtap":
                    longClick(find(line.substring(8).trim(), false));
                    break;
                case "type":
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
}
