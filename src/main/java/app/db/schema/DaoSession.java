/*
 * Builds one greenDAO session over the shared database. For each of the four entity types, it
 * clones the DaoConfig that DaoMaster registered and gives the clone its own identity scope. It
 * then creates the DAO on that clone and registers it under its entity class. Cloning keeps each
 * session's entity cache apart from every other session made from the same master.
 */
package app.db.schema;

import com.dallatia.camviewplus.db.dao.ChannelModelDao;
import com.dallatia.camviewplus.db.dao.DeviceModelDao;
import com.dallatia.camviewplus.db.dao.HotkeyModelDao;
import com.dallatia.camviewplus.db.dao.OnlineDeviceDetailDao;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs, and their identity scopes hold this
     * session's cached entities.
     */
    public final DaoConfig channelModelConfig;
    public final DaoConfig deviceModelConfig;
    public final DaoConfig hotkeyModelConfig;
    public final DaoConfig onlineDeviceDetailConfig;

    public final ChannelModelDao channelModelDao;
    public final DeviceModelDao deviceModelDao;
    public final HotkeyModelDao hotkeyModelDao;
    public final OnlineDeviceDetailDao onlineDeviceDetailDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone must come before initIdentityScope, because the master's config is shared by
        // all sessions and scoping it directly would share one cache. Each DAO class must be
        // registered in DaoMaster, or get returns null and clone throws.
        channelModelConfig = daoConfigMap.get(ChannelModelDao.class).clone();
        channelModelConfig.initIdentityScope(type);

        deviceModelConfig = daoConfigMap.get(DeviceModelDao.class).clone();
        deviceModelConfig.initIdentityScope(type);

        hotkeyModelConfig = daoConfigMap.get(HotkeyModelDao.class).clone();
        hotkeyModelConfig.initIdentityScope(type);

        onlineDeviceDetailConfig = daoConfigMap.get(OnlineDeviceDetailDao.class).clone();
        onlineDeviceDetailConfig.initIdentityScope(type);

        // Each DAO is built after its config is scoped, so it starts out using this session's
        // cache.
        channelModelDao = new ChannelModelDao(channelModelConfig, this);
        deviceModelDao = new DeviceModelDao(deviceModelConfig, this);
        hotkeyModelDao = new HotkeyModelDao(hotkeyModelConfig, this);
        onlineDeviceDetailDao = new OnlineDeviceDetailDao(onlineDeviceDetailConfig, this);

        // These mappings let the session's generic calls, such as insert(entity) or load(Class,
        // key), find the DAO for an entity's class.
        registerDao(ChannelModel.class, channelModelDao);
        registerDao(DeviceModel.class, deviceModelDao);
        registerDao(HotkeyModel.class, hotkeyModelDao);
        registerDao(OnlineDeviceDetail.class, onlineDeviceDetailDao);
    }

}
