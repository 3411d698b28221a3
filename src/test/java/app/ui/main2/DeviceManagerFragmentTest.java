/*
 * Drives MainActivity's devices page under Robolectric. start() answers the notices, builds the
 * activity, turns to the devices header and waits until DeviceManagerFragment shows a child
 * fragment that has a view. Each test then acts on page.currentFragment, the child shown at that
 * moment (empty page, edit form, device list or LAN search), through click, form, fill and card.
 * Each of these helpers waits with Idle.until instead of assuming a frame has passed. Results are
 * read from the child shown, from DeviceRepository.INSTANCE's list and from the deviceModelDao and
 * channelModelDao tables.
 */
package app.ui.main2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.ApiRequests;
import app.ui.binding.DeviceListItemBinding;
import app.ui.binding.DeviceOnlineItemBinding;
import app.ui.binding.FragmentDeviceEditBinding;
import app.ui.devices.DeviceEditFragment;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesEmptyFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;
import tools.TvApp;
import tools.Views;

/**
 * The devices page as MainActivity shows it (it opens there when no device is saved): the empty
 * page, adding by hand, editing, removing and the LAN search, against the device SDK stand-in's
 * simulated devices.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DeviceManagerFragmentTest {
    /**
     * Set only by start(), so it stays null when a test fails before start() runs; closeTheApp
     * checks for that.
     */
    private ActivityController<MainActivity> main;
    /**
     * The fragment opened by the devices header; its currentFragment changes as the tests move
     * between children.
     */
    private DeviceManagerFragment page;

    @Before
    public void forgetDevicesOfEarlierTests() {
        // DeviceRepository.INSTANCE outlives each test, so a device added earlier would still be
        // listed here and break the empty-page and count checks.
        DeviceRepository.INSTANCE.devices.clear();
    }

    @After
    public void closeTheApp() {
        // Pause, stop and destroy run in lifecycle order so the activity is closed before the next
        // test builds another.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private void start() throws Exception {
        // Devices a test wants listed are added with TvApp.online before this call.
        TvApp.noticesAnswered(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The cast holds only when the devices header opens a DeviceManagerFragment.
        page = (DeviceManagerFragment) TvApp.turnTo(main.get(), R.id.header_title_devices);
        // The child fragment appears after setup returns, so the wait covers both the child and
        // its view; click() and card() depend on that view.
        Idle.until(() -> page.currentFragment != null && page.currentFragment.getView() != null);
    }

    private void click(int id) {
        // Looks only in the current child's view, so an id from another child's layout is not
        // found here.
        page.currentFragment.getView().findViewById(id).performClick();
    }

    /** The form DeviceManagerFragment shows, once its view model is bound. */
    private FragmentDeviceEditBinding form() throws Exception {
        // Waits for three conditions: the edit form is the current child, its view model is bound,
        // and no bindings are pending. Fields read right after this then hold the view model's
        // values, such as an address filled from a LAN search card.
        Idle.until(() -> page.currentFragment instanceof DeviceEditFragment
                && ((DeviceEditFragment) page.currentFragment).binding.viewModel != null
                && !((DeviceEditFragment) page.currentFragment).binding.hasPendingBindings());
        return ((DeviceEditFragment) page.currentFragment).binding;
    }

    private static void fill(final FragmentDeviceEditBinding form, String address, String port, String user, String password) throws Exception {
        form.address.setText(address);
        form.port.setText(port);
        form.userName.setText(user);
        form.password.setText(password);
        Idle.until(() -> !form.hasPendingBindings()); // the save button follows on the next frame
    }

    /** The binding of the device list's card at the position, laid out. */
    private DeviceListItemBinding card(int position) throws Exception {
        // Valid only while the list is the current child; on the empty page or the form the cast
        // fails.
        final RecyclerView list = ((DeviceListFragment) page.currentFragment).mRecyclerView;
        // Cards are laid out later, and position 1 needs two children, so the wait is for more
        // than position children.
        Idle.until(() -> list.getChildCount() > position);
        // Binds the card's existing view so its fields can be read by name.
        return DataBindingUtil.bind(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void savedDevicesAreListedEachWithItsQrCode() throws Exception {
        // Two devices on different ports give two cards in the list.
        TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        TvApp.online("127.0.0.1", 9001, "admin", "ipc12345");
        start();
        assertTrue(page.currentFragment instanceof DeviceListFragment);
        // A card's QR image loads after the card is laid out, so the test waits for a drawable on
        // each card instead of asserting it at once.
        for (int i = 0; i < 2; i++) {
            final ImageView qr = card(i).getRoot().findViewById(R.id.iv_device_qr_code);
            Idle.until(() -> qr.getDrawable() != null);
        }
        assertEquals("127.0.0.1:9000", card(0).addressText.getText().toString());
        // The name arrives later than the address, so the test waits, and card(1) is bound again
        // on each poll.
        Idle.until(() -> "SimIPC-PTZ".equals(card(1).nameText.getText().toString()));
    }

    @Test
    public void onTheEmptyPageADeviceAddedByHandIsSavedLogsInAndShowsOnlineInTheList() throws Exception {
        start();
        assertTrue(page.currentFragment instanceof DevicesEmptyFragment); // no device saved
        click(R.id.add_device_manual);
        FragmentDeviceEditBinding form = form();
        fill(form, "127.0.0.1", "9000", "admin", "admin123");
        // All four fields are set and the port is non-zero, so save is enabled.
        assertTrue(form.saveButton.isEnabled());
        form.saveButton.performClick();

        Idle.until(() -> page.currentFragment instanceof DeviceListFragment);
        // Exactly one row is saved for this address and port, with the port passed as the text
        // 9000.
        assertEquals(1, ApiRequests.daoSession.deviceModelDao.queryRaw("where ADDRESS=? and PORT=?", "127.0.0.1", "9000").size());
        final RSDevice device = DeviceRepository.INSTANCE.devices.get(0);
        // The device goes online after it is saved, so the test waits for online before it reads
        // the card's name and status.
        Idle.until(() -> device.online.get());
        Idle.until(() -> "SimNVR-4".equals(card(0).nameText.getText().toString())
                && "success".equals(card(0).statusText.getText().toString()));
        assertTrue(card(0).statusIcon.isSelected()); // the online icon
    }

    @Test
    public void blankAddressOrPortZeroCannotBeSavedAndADuplicateIsRefusedWithTheAppsMessage() throws Exception {
        TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        click(R.id.add_device_manual);
        FragmentDeviceEditBinding form = form();
        // An empty address keeps save disabled even with every other field set.
        fill(form, "", "9000", "admin", "admin123");
        assertFalse(form.saveButton.isEnabled());
        // Port 0 also keeps save disabled.
        fill(form, "127.0.0.1", "0", "admin", "admin123");
        assertFalse(form.saveButton.isEnabled());
        // Changing only the password keeps the same address and port, so save is enabled but the
        // save itself is refused.
        fill(form, "127.0.0.1", "9000", "admin", "other");
        assertTrue(form.saveButton.isEnabled());

        form.saveButton.performClick();
        Idle.until(() -> Views.toast() != null);
        assertEquals("The device already exists", Views.toast());
        // The refusal keeps the form open and leaves both the repository and the table at one
        // device.
        assertTrue(page.currentFragment instanceof DeviceEditFragment);
        assertEquals(1, DeviceRepository.INSTANCE.devices.size());
        assertEquals(1, ApiRequests.daoSession.deviceModelDao.count());
    }

    @Test
    public void editingSavesTheChangeAndTheListShowsTheNewStatus() throws Exception {
        // Waiting for online first means the false reading later comes from the edit and not from
        // a login still under way.
        final RSDevice device = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        Idle.until(() -> device.online.get());
        card(0).modifyButton.performClick();
        FragmentDeviceEditBinding form = form();
        assertEquals("127.0.0.1", form.address.getText().toString());
        assertEquals("9000", form.port.getText().toString());
        assertFalse(form.saveButton.isEnabled()); // nothing changed yet
        form.password.setText("wrong");
        // Changing just the password is enough to enable save.
        form.saveButton.performClick();

        Idle.until(() -> page.currentFragment instanceof DeviceListFragment);
        // The row, loaded by the device's primary key, holds the new password even though logging
        // in with it fails.
        assertEquals("wrong", ApiRequests.daoSession.deviceModelDao.load(device.model.primaryKey).password);
        Idle.until(() -> "user or password error".equals(card(0).statusText.getText().toString()));
        assertFalse(card(0).statusIcon.isSelected());
        assertFalse(device.online.get());
    }

    @Test
    public void removingDeletesTheDeviceAndItsChannelsAndLogsOut() throws Exception {
        final RSDevice device = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        start();
        // Waits for this device's four channels so their rows exist before the removal is checked.
        Idle.until(() -> device.channels.size() == 4);
        // Channel rows are queried with DEVICE_KEY as text, so the key is turned into a string.
        String key = device.model.primaryKey + "";
        assertEquals(4, ApiRequests.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", key).size());
        card(0).removeButton.performClick();

        // The checks follow the click with no wait, so the rows, the session and the repository
        // entry are gone as soon as the click returns.
        assertNull(ApiRequests.daoSession.deviceModelDao.load(device.model.primaryKey));
        assertEquals(0, ApiRequests.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", key).size());
        assertNull(device.session);
        assertTrue(DeviceRepository.INSTANCE.devices.isEmpty());
        // With no device left, the page goes back to the empty child.
        assertTrue(page.currentFragment instanceof DevicesEmptyFragment);
    }

    @Test
    public void lanSearchListsTheSimulatedDevicesSearchesAgainAndOneOpensTheFilledForm() throws Exception {
        start();
        click(R.id.add_online_device);
        // Cast right after the click, so the search child is shown at once.
        final DevicesOnlineFragment search = (DevicesOnlineFragment) page.currentFragment;
        // Both the laid-out rows and the adapter's data must reach three before the results count
        // as shown.
        Idle.until(() -> search.adapter != null && search.binding.onlineList.getChildCount() == 3 && search.adapter.getData().size() == 3);
        // The radar is hidden once results are shown.
        assertEquals(View.GONE, search.binding.radarLayout.getVisibility());

        search.binding.getRoot().findViewById(R.id.btn_research_online_device).performClick();
        assertEquals(View.VISIBLE, search.binding.radarLayout.getVisibility());
        // Kept only to tell when searching again has replaced the adapter; the wait below compares
        // against it.
        final Object first = search.adapter;
        Idle.until(() -> search.adapter != first && search.binding.onlineList.getChildCount() == 3 && search.adapter.getData().size() == 3);

        View card = search.binding.onlineList.getLayoutManager().findViewByPosition(0);
        assertEquals("SimNVR-4", ((DeviceOnlineItemBinding) DataBindingUtil.bind(card)).nameText.getText().toString());
        card.performClick();
        FragmentDeviceEditBinding form = form();
        assertEquals("SIMNVR4CH0000001", form.address.getText().toString()); // the P2P id goes before the IP
        // Port and user name are filled from the found device; the password field is not checked.
        assertEquals("9000", form.port.getText().toString());
        assertEquals("admin", form.userName.getText().toString());
    }
}
