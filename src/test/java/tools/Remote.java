package tools;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A TV remote for the start tool and the tests: keys go to the focused window through its input
 * stages, as the system delivers them (so the D-pad moves the focus).
 */
public final class Remote {
    private Remote() {
    }

    /**
     * Plays one key as the remote sends it (up down left right ok back menu 0-9, a KEYCODE_ name,
     * "long" before a key for a long press, text:WORDS typed into the focused field, wait:MS) and
     * answers how much device time to let pass after it.
     */
    public static long press(String key) {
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
            Idle.pass(ViewConfiguration.getLongPressTimeout());
            send(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1, down.getFlags() | KeyEvent.FLAG_LONG_PRESS));
        }
        send(KeyEvent.changeTimeRepeat(KeyEvent.changeAction(down, KeyEvent.ACTION_UP), SystemClock.uptimeMillis(), 0));
        return 500;
    }

    /** Delivers the event through the focused window's input stages, as the system does (focus moves on D-pad). */
    private static void send(KeyEvent event) {
        View window = focusedWindow();
        if (window == null) {
            System.out.println("No window takes keys: " + KeyEvent.keyCodeToString(event.getKeyCode()) + " is lost.");
            return;
        }
        window.getViewRootImpl().dispatchInputEvent(event);
        Idle.pass(0);
    }

    /** The windows from bottom to top: an activity's own window lies below the dialogs it shows. */
    public static List<View> windows() {
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        windows.sort(Comparator.comparing(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return windows;
    }

    /** Gives the window focus to the top window that takes keys (shown and attached: a window added but not yet laid out has no ViewRootImpl to take it), as the window manager does. */
    public static View focusedWindow() {
        View top = null;
        for (View window : windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window.isShown() && window.getViewRootImpl() != null && (params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                top = window;
            }
        }
        if (top == null) {
            return null;
        }
        for (View window : windows()) {
            if (window != top && window.hasWindowFocus() && window.getViewRootImpl() != null) {
                window.getViewRootImpl().windowFocusChanged(false);
            }
        }
        if (!top.hasWindowFocus()) {
            top.getViewRootImpl().windowFocusChanged(true);
            Idle.pass(0);
        }
        return top;
    }
}
