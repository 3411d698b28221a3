package tools;

import static org.junit.Assert.assertTrue;

import a.v.AppHelpers;

import app.ui.main2.BaseMainFragment;

import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.blankj.utilcode.util.Utils;

/**
 * The app as a user left it: a simulated device of the SDK stand-in saved and online, the
 * first-visit notices and the rate prompt answered, a page of the main screen turned to.
 */
public final class TvApp {
    private TvApp() {
    }

    /** Saves the simulated device (it logs in) and waits until it is online with its channels. */
    public static RSDevice online(String address, int port, String user, String password) throws Exception {
        RSDevice device = new RSDevice(new DeviceModel(null, "Test", address, port, user, password, "", -1, 0, ""));
        assertTrue(DeviceRepository.INSTANCE.addDevice(device));
        Idle.until(() -> device.online.get() && !device.channels.isEmpty());
        return device;
    }

    /** The pages' first-visit notices answered on an earlier visit, and the rate prompt (rated or not). */
    public static void noticesAnswered(boolean rated) {
        for (String notice : new String[]{"firstEnterLive", "firstEnterFile", "firstEnterPlayback"}) {
            AppHelpers.putBoolean(Utils.getApp(), notice, false);
        }
        AppHelpers.putBoolean(Utils.getApp(), "evaluateState", rated);
    }

    /** Turns the main pager to the page of a title, once the first page's title has taken the focus. */
    public static BaseMainFragment turnTo(MainActivity activity, int titleId) throws Exception {
        Idle.until(() -> activity.pendingTasks.pending.isEmpty());
        int index = activity.findFragmentIndex(titleId);
        activity.viewPager.setCurrentItem(index);
        Idle.pass(0);
        return activity.fragments.get(index);
    }
}
