package tools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (providers, Application, then the launcher activity) and plays
 * remote keys on the focused window:
 * {@code mvn -q test -Dtest=StartApp -Dkeys=down,ok,longok,back,menu,5,text:hello,wait:2000}
 * ({@code -Dmain=true} begins at MainActivity). Keys: up down left right ok back menu 0-9, any
 * KEYCODE_ name, "long" before a key for a long press, text:WORDS typed into the focused field,
 * wait:MS to let MS of device time pass. After the start and after each key it writes
 * start/NN-key.png in the build directory (target/) and prints the focused view and the texts on screen.
 * Not picked up by the normal test run (its name does not end in Test).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartApp {
    private static final String MAIN = "com.dallatia.camviewplus.tv.ui.MainActivity";
    private static final File OUT = new File(System.getProperty("build.dir", "target"), "start");

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private int shots;

    @Test
    public void start() throws Exception {
        Intent first = Boolean.getBoolean("main")
                ? new Intent().setClassName(app, MAIN)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no MAIN/LAUNCHER activity", first);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch screen
        OUT.mkdirs();
        for (File old : OUT.listFiles()) {
            old.delete();
        }
        open(first);
        step("start", 500);
        for (String key : System.getProperty("keys", "").split(",")) {
            key = key.trim();
            if (key.isEmpty()) {
                continue;
            }
            if (activities.isEmpty()) {
                System.out.println("The app has closed: keys from " + key + " on are not played.");
                return;
            }
            step(key, press(key));
        }
    }

    /** Plays one item of -Dkeys and answers how much device time to let pass after it. */
    private long press(String key) {
        if (key.startsWith("wait:")) {
            return Long.parseLong(key.substring(5));
        }
        if (key.startsWith("text:")) {
            View window = focusedWindow();
            View focus = window == null ? null : window.findFocus();
            InputConnection input = focus == null ? null : focus.onCreateInputConnection(new EditorInfo());
            if (input == null) {
                System.out.println("No text field has the focus: \"" + key.substring(5) + "\" is not typed.");
            } else {
                input.commitText(key.substring(5), 1);
            }
            return 500;
        }
        boolean longPress = key.startsWith("long");
        String name = longPress ? key.substring(4) : key;
        int code;
        switch (name) {
            case "up": code = KeyEvent.KEYCODE_DPAD_UP; break;
            case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
            case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
            case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
            case "ok": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
            case "back": code = KeyEvent.KEYCODE_BACK; break;
            case "menu": code = KeyEvent.KEYCODE_MENU; break;
            default: code = KeyEvent.keyCodeFromString(name.matches("\\d") ? "KEYCODE_" + name : name);
        }
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key: " + key);
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD,
                0, 0, InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD);
        send(down);
        if (longPress) {
            // held: the key repeats, its first repeat marked as a long press
            idle(ViewConfiguration.getLongPressTimeout());
            send(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1, down.getFlags() | KeyEvent.FLAG_LONG_PRESS));
        }
        send(KeyEvent.changeTimeRepeat(KeyEvent.changeAction(down, KeyEvent.ACTION_UP), SystemClock.uptimeMillis(), 0));
        return 500;
    }

    /** Delivers the event through the focused window's input stages, as the system does (focus moves on D-pad). */
    private void send(KeyEvent event) {
        View window = focusedWindow();
        if (window == null) {
            System.out.println("No window takes keys: " + KeyEvent.keyCodeToString(event.getKeyCode()) + " is lost.");
            return;
        }
        window.getViewRootImpl().dispatchInputEvent(event);
        idle(0);
    }

    /** The windows from bottom to top: an activity's own window lies below the dialogs it shows. */
    private static List<View> windows() {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        windows.sort(Comparator.comparing(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return windows;
    }

    /** Gives the window focus to the top window that takes keys, as the window manager does. */
    private static View focusedWindow() {
        View top = null;
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window.isShown() && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                top = window;
            }
        }
        if (top == null) {
            return null;
        }
        for (View window : windows()) {
            if (window != top && window.hasWindowFocus()) {
                window.getViewRootImpl().windowFocusChanged(false);
            }
        }
        if (!top.hasWindowFocus()) {
            top.getViewRootImpl().windowFocusChanged(true);
            idle(0);
        }
        return top;
    }

    /** Lets device time pass (main looper clock) with a little real time for background threads. */
    private static void idle(long millis) {
        try {
            for (long t = 0; t < millis; t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void step(String label, long millis) throws Exception {
        idle(millis);
        followActivities();
        focusedWindow();
        idle(100);
        report(label);
    }

    /** Starts the activities the app asked for and ends the finished ones, as the system would. */
    private void followActivities() {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
            if (target == null || !target.activityInfo.packageName.equals(app.getPackageName())) {
                System.out.println("Leaves the app: " + next);
            } else {
                open(new Intent(next).setClassName(app, target.activityInfo.name));
            }
        }
        ActivityController<? extends Activity> top = activities.peek();
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> activity : activities) {
            if (activity.get().isFinishing()) {
                finished.add(activity);
            }
        }
        activities.removeAll(finished);
        if (finished.contains(top)) {
            top.pause();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume().topActivityResumed(true);
                activities.peek().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        }
        finished.forEach(ActivityController::close);
    }

    private void open(Intent intent) {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " does not compile yet (its file is still in pom.xml's excludes)", e);
        }
        ActivityController<? extends Activity> below = activities.peek();
        if (below != null) {
            below.pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
            below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE); // a stopped activity's window hides
        }
    }

    private void report(String label) throws Exception {
        File png = new File(OUT, String.format("%02d-%s.png", shots++, label.replaceAll("[^A-Za-z0-9_-]", "_")));
        try (OutputStream out = new FileOutputStream(png)) {
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + label + ": " + png
                + (activities.isEmpty() ? ", no activity" : ", activity " + activities.peek().get().getClass().getName()));
        View top = focusedWindow();
        System.out.println("focus: " + describe(top == null ? null : top.findFocus()));
        for (View window : windows()) {
            if (window.isShown()) {
                System.out.println("window " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle() + ":");
                printTexts(window);
            }
        }
    }

    /** The shown windows drawn in their order and places, dimmed behind a window that asks for it. */
    private Bitmap screen() {
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        Rect full = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        Rect at = new Rect();
        for (View window : windows()) {
            if (!window.isShown()) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), full, params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        return screen;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + describe(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static String describe(View view) {
        if (view == null) {
            return "none";
        }
        String text = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                text += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                text += " #" + view.getId();
            }
        }
        return view instanceof TextView ? text + " \"" + ((TextView) view).getText() + "\"" : text;
    }
}
