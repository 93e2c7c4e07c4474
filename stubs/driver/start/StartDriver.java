/*
 * Stand-in for the device: runs the example game (GameActivity, the manifest's launcher) under Robolectric with
 * the stand-in server, reads player actions from a script and, after each step, prints the texts on screen
 * (activity, dialogs, toasts) and the callbacks the game received.
 *
 * Run: mvn -q test -Dtest=StartDriver -Dstart.script=stubs/driver/sample-script.txt
 * Script lines (blank lines and lines starting with # are skipped):
 *   tap <id name or text>        click the view
 *   type <id name or hint> <text> put text into an input field
 *   back                         press back on the top dialog or activity
 *   wait <ms>                    let the SDK's threads and the server work
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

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
    private int toastsShown;
    private int callbacksShown;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted(Integer.getInteger("stub.port"));
        String script = System.getProperty("start.script", "stubs/driver/sample-script.txt");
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
                case "type":
                    View field = find(words[1], true);
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    Dialog dialog = topDialog();
                    if (dialog != null) dialog.onBackPressed();
                    else top().onBackPressed();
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

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity parent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("(intent for another app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!Activity.class.isAssignableFrom(type)) return;
        top().onWindowFocusChanged(false);
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), parent, requestCode));
    }

    /** Finds a view by id name or text (or hint, for input fields) on the top dialog, else on the top activity. */
    private View find(String target, boolean input) {
        Dialog dialog = topDialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), target, input);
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
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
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
            java.lang.reflect.Field text = android.widget.Toast.class.getDeclaredField("mText");
            text.setAccessible(true);
            return String.valueOf(text.get(toast));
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
}
