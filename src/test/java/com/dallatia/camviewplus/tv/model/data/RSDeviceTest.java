/*
 * Tests RSDevice login against simulated devices added through TvApp.online or
 * DeviceRepository.addDevice. Results are read from the device's observable fields and from the
 * DAO tables. Login and pushed messages complete later, so each check waits with Idle.until before
 * it asserts.
 */
package com.dallatia.camviewplus.tv.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.db.migration.ApiRequests;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;

import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import tools.AppRunner;
import tools.Idle;
import tools.TvApp;

/**
 * Device login through the device SDK stand-in's simulated devices (stubs/jnihandler-devices.json).
 */
@RunWith(AppRunner.class)
public class RSDeviceTest {

    @Before
    public void forgetDevicesOfEarlierTests() {
        // The repository is shared across tests, so clearing it keeps devices from earlier tests
        // out of these checks.
        DeviceRepository.INSTANCE.devices.clear();
    }

    @Test
    public void savedRecorderLogsInAndGoesOnlineWithItsChannels() throws Exception {
        final RSDevice device = TvApp.online("127.0.0.1", 9000, "admin", "admin123");
        // Channels arrive after login, so the test waits until all four exist and the first is
        // online.
        Idle.until(() -> device.channels.size() == 4 && device.channels.get(0).online.get());
        assertEquals("success", device.status.get());
        assertEquals(RSDefine.RSDeviceType.NVR, device.deviceType);
        // the channels are saved under the device's key
        List<ChannelModel> saved = ApiRequests.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", device.model.primaryKey + "");
        assertEquals(4, saved.size());
    }

    @Test
    public void wrongPasswordIsRefusedAndLogsOut() throws Exception {
        // Built by hand instead of through TvApp.online, so the wrong password reaches login as
        // given.
        final RSDevice device = new RSDevice(new DeviceModel(null, "Test", "127.0.0.1", 9000, "admin", "wrong", "", -1, 0, ""));
        assertTrue(DeviceRepository.INSTANCE.addDevice(device));
        Idle.until(() -> "user or password error".equals(device.status.get()));
        assertFalse(device.online.get());
        // A refused login leaves no session behind.
        assertTrue(device.session == null);
    }

    @Test
    public void nameChangePushedByTheDeviceReachesModelAndDatabase() throws Exception {
        final RSDevice device = TvApp.online("127.0.0.1", 9001, "admin", "ipc12345");
        // put delivers a device message by name with a JSON body; the new name must reach both the
        // observable name and the saved row.
        device.put("MsgDevNameChange", "{\"Name\":\"Porch\"}");
        Idle.until(() -> "Porch".equals(device.deviceName.get()));
        assertEquals("Porch", ApiRequests.daoSession.deviceModelDao.load(device.model.primaryKey).devName);
    }

    @Test
    public void httpApiDeviceLogsInThroughTheApi() throws Exception {
        final RSDevice device = TvApp.online("127.0.0.1", 9002, "admin", "api12345");
        assertTrue(device.isApiLogin());
        // An API login stores a non-empty cookie.
        assertTrue(device.loginInfo.getCookie().length() > 0);
        Idle.until(() -> "SimAPI-NVR".equals(device.deviceName.get())); // pushed in a system alarm

        // an alarm without alarm out states leaves the alarms after it to be handled
        device.put("MsgHttpAlarmInfo", "{\"result\":\"success\",\"data\":{\"alarm_list\":"
                + "[{\"alarm_out_state\":[]},{\"system_alarm\":[{\"device_name\":\"Gate\"}]}]}}");
        // Gate comes only from the second alarm, so reading it shows the first alarm's empty
        // out-state list did not stop processing.
        Idle.until(() -> "Gate".equals(device.deviceName.get()));
    }
}
