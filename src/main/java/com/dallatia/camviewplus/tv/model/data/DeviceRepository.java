/*
 * Keeps a process-wide, in-memory list of devices mirrored from the greenDAO tables. On first use
 * it loads every stored device and its channels, links each channel back to its device and logs
 * each device in. Key lookups scan the in-memory list linearly. addDevice first checks the
 * database for an existing address, port and user triple, then inserts, adds, re-sorts and logs in
 * the new device.
 */
package com.dallatia.camviewplus.tv.model.data;

import app.db.migration.ApiRequests;

import com.dallatia.camviewplus.db.dao.DeviceModelDao;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public enum DeviceRepository  implements DataSource<RSDevice>{
    INSTANCE;

    public List<RSDevice> devices = new ArrayList<>();
    /**
     * Runs once, when the enum class initializes on first access to INSTANCE.
     * ApiRequests.daoSession must therefore be ready before anything touches the repository.
     */
    DeviceRepository() {
        List<DeviceModel> devList = ApiRequests.daoSession.deviceModelDao.loadAll();
        List<RSDevice> rsDeviceList = new ArrayList<>();
        for (DeviceModel model : devList) {
            RSDevice device = new RSDevice(model);
            rsDeviceList.add(device);
            // Channel rows are matched on DEVICE_KEY, with the device's primary key passed as a
            // string argument.
            List<ChannelModel> channelModels = ApiRequests.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", model.primaryKey + "");
            // A device with no channel rows keeps whatever channels list RSDevice gives it;
            // nothing is assigned here.
            if (channelModels.size() > 0) {
                List<RSChannel> channelList = new ArrayList<>();
                for (ChannelModel channelModel : channelModels) {
                    RSChannel channel = new RSChannel(channelModel);
                    channel.setDevice(device);
                    channelList.add(channel);
                }
                device.channels = channelList;
            }
            // Login starts for each device during loading, before the list is published to the
            // devices field.
            device.login();
            Log.i("DeviceRepository", "===>>  login dev:" + device.deviceName.get());
        }
        devices = rsDeviceList;
    }

    public boolean isNewDevice(DeviceModel deviceModel) {
        // Matches on the same three columns as DeviceModel's unique index, so a false result means
        // an insert would collide with that index.
        WhereCondition whereCondition = ApiRequests.daoSession.deviceModelDao.queryBuilder().and(DeviceModelDao.Properties.Address.eq(deviceModel.address), DeviceModelDao.Properties.Port.eq(deviceModel.port), DeviceModelDao.Properties.UserName.eq(deviceModel.userName));
        List<DeviceModel> deviceModels = ApiRequests.daoSession.deviceModelDao.queryBuilder().where(whereCondition).list();
        return deviceModels.size() <= 0;
    }

    /**
     * Returns the first channel across all devices whose model key equals k, or null if none
     * match.
     */
    public RSChannel findChannelByKey(long k) {
        for (RSDevice device : devices) {
            List<RSChannel> channels = device.channels;
            for (RSChannel channel : channels) {
                if (channel.model.primaryKey == k) {
                    return channel;
                }
            }
        }
        return null;
    }

    public RSDevice findDeviceByKey(long k) {
        for (RSDevice device : devices) {
            if (device.model.primaryKey == k) {
                return device;
            }
        }
        return null;
    }

    public boolean addDevice(RSDevice deviceModel) {
        if (isNewDevice(deviceModel.model)) {
            ApiRequests.daoSession.insert(deviceModel.model);
            devices.add(deviceModel);
            // Keeps the list ordered by primary key ascending after the new device is appended.
            Collections.sort(devices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    RSDevice rsDevice1 = (RSDevice) o1;
                    RSDevice rsDevice2 = (RSDevice) o2;
                    return (int) (rsDevice1.model.primaryKey - rsDevice2.model.primaryKey);
                }
            });
            // Login only starts after the device is stored and listed, so lookups by key can
            // already find it.
            deviceModel.login();
            return true;
        }
        return false;
    }
}
