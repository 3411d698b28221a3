package app.ui.ptz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.live.preview.LiveFragment;
import app.live.preview.LivePreviewPresenter;

import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.uisdk.ptz.PtzToolView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;
import tools.Remote;
import tools.TvApp;
import tools.Views;

/**
 * The PTZ panel of the live page (live menu, Basic functions, PTZ) against the SDK stand-in's
 * simulated cameras: what it asks of the live cell's presenter and what the device answers.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PtzControllerTest {
    /** The commands the panel gives the cell ("up start 10", "set 7"), and the device's answers to them. */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private LiveFragment live;
    private PtzToolView panel;
    private PtzController controller;

    @Before
    public void setUp() {
        DeviceRepository.INSTANCE.devices.clear();
        TvApp.noticesAnswered(true);
        // The presenter drops the device's answer: it is caught where the presenter subscribes.
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) ->
                observer instanceof LambdaObserver ? new Answers(observer) : observer);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void panelOpenedFromTheLiveMenuDrivesTheCamera() throws Exception {
        LivePreviewPresenter cell = openPanel(9001, "ipc12345");
        // beside the grid: the panel takes 2/7 of the screen, the grid the rest
        int screen = main.get().getResources().getDisplayMetrics().widthPixels;
        assertSame(live.contentFrame, panel.getParent());
        assertEquals(screen * 2 / 7, panel.getLayoutParams().width);
        assertEquals(screen * 5 / 7, live.gridView.getLayoutParams().width);
        assertSame(cell, controller.callback);
        listenTo(cell);

        // each button: start on press, stop on release
        String[] buttons = {"iv_left_up", "iv_up", "iv_right_up", "iv_left", "iv_right", "iv_left_down", "iv_down", "iv_right_down"};
        String[] commands = {"up left", "up", "up right", "left", "right", "down left", "down", "down right"};
        for (int i = 0; i < buttons.length; i++) {
            press(view(panel, buttons[i]));
            expect(commands[i] + " start 10", commands[i] + " stop 10");
        }
        String[] rows = {"Zoom", "Focus", "Iris"};
        String[][] rowCommands = {{"zoom out", "zoom in"}, {"focus far", "focus near"}, {"iris close", "iris open"}};
        for (int i = 0; i < rows.length; i++) {
            press(view(row(rows[i]), "iv_minus"));
            expect(rowCommands[i][0] + " start 10", rowCommands[i][0] + " stop 10");
            press(view(row(rows[i]), "iv_plus"));
            expect(rowCommands[i][1] + " start 10", rowCommands[i][1] + " stop 10");
        }
        // the speed: + and - step it (the label, the bar), moves go at speed * 10 (no range from an SDK device)
        press(view(panel, "iv_plus_speed"));
        press(view(panel, "iv_plus_speed"));
        press(view(panel, "iv_minus_speed"));
        assertEquals("2", controller.panels.speedText.get());
        assertEquals(2, Math.round(controller.seekBar.progress));
        press(view(panel, "iv_up"));
        expect("up start 20", "up stop 20");
        // right presses on the panel's right edge keep the focus there (the pager keeps the live page)
        view(panel, "iv_right").requestFocus();
        Remote.press("right");
        Remote.press("right");
        assertEquals(0, main.get().viewPager.getCurrentItem());
        assertTrue(panel.hasFocus());

        // auto scan: the check box starts it, a second press stops it
        View autoScan = ((ViewGroup) view(panel, "ll_middle")).getChildAt(1);
        press(autoScan);
        assertTrue(controller.panels.autoScan.get());
        press(autoScan);
        assertFalse(controller.panels.autoScan.get());
        expect("auto scan start 20", "auto scan stop 20");

        presetsAndScanLine(7, 20);
    }

    @Test
    public void httpApiDeviceGivesItsRangeAndTakesMovesAndPresetsThroughTheApi() throws Exception {
        LivePreviewPresenter cell = openPanel(9002, "api12345");
        Idle.until(() -> controller.fineMode);
        // the range reply: every control shown, the device's own speeds, the newer preset request
        assertTrue(view(panel, "ptz_direction_panel").isShown() && row("Iris").isShown() && view(panel, "ptz_speed_panel").isShown());
        assertEquals(1, controller.minSpeed.get());
        assertEquals(8, controller.maxSpeed.get());
        assertEquals(8, Math.round(controller.seekBar.max));
        assertTrue(controller.presetFlag);
        listenTo(cell);

        press(view(panel, "iv_up"));
        expect("up start 1", "up stop 1");
        for (int i = 0; i < 9; i++) {
            press(view(panel, "iv_plus_speed"));
        }
        assertEquals("8", controller.panels.speedText.get());
        press(view(row("Zoom"), "iv_plus"));
        expect("zoom in start 8", "zoom in stop 8");
        press(((ViewGroup) view(panel, "ll_middle")).getChildAt(1));
        press(((ViewGroup) view(panel, "ll_middle")).getChildAt(1));
        expect("auto scan start 8", "auto scan stop 8");

        presetsAndScanLine(12, 8);
    }

    @Test
    public void presetNumbersAndSpeedStepsStayInTheirRanges() throws Exception {
        listenTo(openPanel(9001, "ipc12345"));
        // - at the lowest speed does nothing; + stops at 10, moves then go at 100
        press(view(panel, "iv_minus_speed"));
        assertEquals("1", controller.panels.speedText.get());
        for (int i = 0; i < 10; i++) {
            press(view(panel, "iv_plus_speed"));
        }
        assertEquals("10", controller.panels.speedText.get());
        press(view(panel, "iv_down"));
        expect("down start 100", "down stop 100");

        // an empty number or one above 255 becomes 255; 0 goes to the camera, which refuses it
        presetTab();
        TextView number = (TextView) view(panel, "et_preset_number");
        number.setText("");
        press(view(panel, "iv_preset_add"));
        number.setText("300");
        press(view(panel, "iv_preset_jump"));
        expect("set 255", "call 255");
        number.setText("0");
        press(view(panel, "iv_preset_add"));
        assertEquals(Collections.singletonList("set 0"), sent);
        assertEquals(Collections.singletonList(RSErrorCode.rs_param_error), answers);
    }

    /** Adds the simulated device at 127.0.0.1:port, previews it on the live page and opens PTZ from the live menu. */
    private LivePreviewPresenter openPanel(int port, String password) throws Exception {
        TvApp.online("127.0.0.1", port, "admin", password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        live = (LiveFragment) main.get().fragments.get(0);
        panel = live.ptzToolView;
        controller = panel.controller;
        // the live menu (a long OK), Devices, the device: its channels fill the cells
        Remote.press("longok");
        Remote.press("right");
        Remote.press("ok");
        Idle.until(() -> live.viewModel.streamHolder.get() != null && live.viewModel.streamHolder.get().channel != null);
        // the live menu again, Basic functions, PTZ
        Remote.press("longok");
        Remote.press("down");
        Remote.press("right");
        for (int i = 0; i < 10 && !"PTZ".equals(Views.firstText(Remote.focusedWindow().findFocus())); i++) {
            Remote.press("down");
        }
        Remote.press("ok");
        Idle.until(() -> panel.getParent() != null);
        return live.viewModel.streamHolder.get();
    }

    /** On the preset tab: a number set is kept by the camera, called, cleared, then a call fails; scan line start and stop. */
    private void presetsAndScanLine(int number, int speed) throws Exception {
        presetTab();
        ((TextView) view(panel, "et_preset_number")).setText(String.valueOf(number));
        press(view(panel, "iv_preset_add"));
        press(view(panel, "iv_preset_jump"));
        press(view(panel, "iv_preset_delete"));
        press(view(panel, "iv_preset_jump"));
        assertEquals(Arrays.asList("set " + number, "call " + number, "clear " + number, "call " + number), sent);
        assertEquals(Arrays.asList(RSErrorCode.rs_success, RSErrorCode.rs_success, RSErrorCode.rs_success, RSErrorCode.rs_fail), answers);
        sent.clear();
        answers.clear();
        press(view(panel, "btn_scan_line_start"));
        press(view(panel, "btn_scan_line_stop"));
        expect("scan line start " + speed, "scan line stop " + speed);
    }

    /** Goes right from the control tab to the preset tab, which shows the preset panel. */
    private void presetTab() throws Exception {
        view(panel, "btn_ptz_control").requestFocus();
        Remote.press("right");
        assertTrue(view(panel, "btn_ptz_preset").isFocused());
        assertTrue(view(panel, "ptz_preset_panel").isShown());
    }

    /** Puts a presenter for the same channel in the cell's place that notes what the panel asks of it. */
    private void listenTo(final LivePreviewPresenter cell) {
        LivePreviewPresenter listener = new LivePreviewPresenter(cell.context, cell.videoView) {
            @Override
            public void controlPtz(String cmd, int speed, String state) {
                sent.add(cmd + " " + state + " " + speed);
                super.controlPtz(cmd, speed, state);
            }

            @Override
            public void controlPtzPreset(String cmd, int sno, boolean nvt) {
                sent.add(cmd + " " + sno);
                super.controlPtzPreset(cmd, sno, nvt);
            }
        };
        listener.channel = cell.channel;
        panel.setPtzControlListener(listener);
        answers.clear();
    }

    /** The commands sent since the last check, each answered with success. */
    private void expect(String... commands) {
        assertEquals(Arrays.asList(commands), sent);
        assertEquals(Collections.nCopies(commands.length, RSErrorCode.rs_success), answers);
        sent.clear();
        answers.clear();
    }

    /** Focuses the view and presses OK on it (down, then up: the view no longer looks held), waiting for the device's answers. */
    private void press(View button) throws Exception {
        button.requestFocus();
        assertTrue(button.isFocused());
        Remote.press("ok");
        assertFalse("still looks held", button.isPressed());
        Idle.until(() -> answers.size() == sent.size());
    }

    private static View view(View root, String id) {
        View view = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        assertTrue(id, view != null);
        return view;
    }

    /** The zoom, focus or iris row. */
    private View row(String label) {
        ViewGroup rows = (ViewGroup) view(panel, "ptz_adjust_panel");
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.equals(Views.firstText(rows.getChildAt(i)))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    /** Notes what a presenter's subscription gets: a device answer (RSErrorCode), or the error. */
    private final class Answers implements Observer<Object> {
        private final Observer<Object> observer;

        Answers(Observer<Object> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            observer.onSubscribe(d);
        }

        @Override
        public void onNext(Object value) {
            if (value instanceof RSErrorCode) {
                answers.add(value);
            }
            observer.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            answers.add(e);
            observer.onError(e);
        }

        @Override
        public void onComplete() {
            observer.onComplete();
        }
    }
}
