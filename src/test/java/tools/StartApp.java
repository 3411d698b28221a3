package tools;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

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

    /** Run by AppRunner before Application.onCreate: a TV's 2 GiB of memory (Robolectric reports none) for the app's rating. */
    public static void beforeApplication() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L * 1024 * 1024;
        new ShadowActivityManager().setMemoryInfo(memory); // kept in the shadows' static state until the test ends
    }

    @Test
    public void start() throws Exception {
        Intent first = Boolean.getBoolean("main")
                ? new Intent().setClassName(app, MAIN)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no MAIN/LAUNCHER activity", first);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch screen
        ShadowChoreographer.setPaused(true); // frames come as device time passes, as a display's vsync does, not the moment one is asked for
        OUT.mkdirs();
        for (File old : OUT.listFiles()) {
            old.delete();
        }
        bindableServices();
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
            step(key, Remote.press(key));
        }
    }

    private void step(String label, long millis) throws Exception {
        Idle.pass(millis);
        followActivities();
        Remote.focusedWindow();
        Idle.pass(100);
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

    /** Robolectric binds no service on its own: each service of the manifest answers a bind, as on a device. */
    private void bindableServices() throws Exception {
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), service.onBind(new Intent()));
        }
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
        View top = Remote.focusedWindow();
        System.out.println("focus: " + describe(top == null ? null : top.findFocus()));
        for (View window : Remote.windows()) {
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
        for (View window : Remote.windows()) {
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
