package app.db.migration;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.db.schema.DaoMaster;
import app.db.schema.DaoSession;
import app.net.impl.ApiImpl;
import app.net.type.NoAttributeTypeToken;
import app.net.util.ApiUrlBuilder;
import app.p2p.config.ServerConfig;
import app.ui.dialog.DialogHolder;
import app.ui.dialog.DismissClickListener;
import app.ui.dialog.NegativeClickListener;
import app.ui.dialog.PositiveClickListener;

import com.client.satvision.tv.R;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.base.BaseRequestBean;
import com.dallatia.network.dallatia.base.BaseResponseBean;
import com.dallatia.network.dallatia.base.NoAttributeBean;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.File;

/**
 * The app's shared state (database, DAO session, server config, application context) and the
 * helpers that many screens call.
 */
public class ApiRequests {

    public static MigrationOpenHelper openHelper;
    public static SQLiteDatabase database;
    public static DaoMaster daoMaster;
    public static DaoSession daoSession;
    public static ServerConfig serverConfig;
    public static Context context;

    /**
     * The label of the installed package, or "" when the package is unknown.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Shows the app's dialog: a title, a message aligned by gravity, and up to two buttons. A
     * button without text is hidden; a button without a listener only closes the dialog.
     */
    public static DialogHolder showDialog(Context context, String title, String message, int gravity,
                                          String positiveText, View.OnClickListener positiveListener,
                                          String negativeText, View.OnClickListener negativeListener,
                                          boolean cancelable) {
        DialogHolder holder = new DialogHolder(context);
        holder.dialog = new Dialog(context, R.style.CommonDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        holder.layout = (LinearLayout) root.findViewById(R.id.dialog_layout);
        holder.iconView = (ImageView) root.findViewById(R.id.dialog_icon);
        holder.titleView = (TextView) root.findViewById(R.id.dialog_title);
        holder.messageView = (TextView) root.findViewById(R.id.dialog_message);
        holder.positiveButton = (Button) root.findViewById(R.id.dialog_positive);
        holder.negativeButton = (Button) root.findViewById(R.id.dialog_negative);

        holder.titleVisible = title != null;
        holder.titleView.setVisibility(holder.titleVisible ? View.VISIBLE : View.GONE);
        holder.titleView.setText(title);
        holder.messageVisible = message != null;
        holder.messageView.setVisibility(holder.messageVisible ? View.VISIBLE : View.GONE);
        holder.messageView.setText(message);
        holder.messageView.setGravity(gravity);

        holder.positiveButton.setVisibility(positiveText != null ? View.VISIBLE : View.GONE);
        holder.positiveButton.setText(positiveText);
        holder.positiveButton.setOnClickListener(positiveListener != null
                ? new PositiveClickListener(holder, positiveListener) : new DismissClickListener(holder));
        holder.negativeButton.setVisibility(negativeText != null ? View.VISIBLE : View.GONE);
        holder.negativeButton.setText(negativeText);
        holder.negativeButton.setOnClickListener(negativeListener != null
                ? new NegativeClickListener(holder, negativeListener) : new DismissClickListener(holder));
        holder.buttonsVisible = positiveText != null || negativeText != null;

        holder.dialog.setContentView(root);
        holder.dialog.setCancelable(cancelable);
        holder.dialog.show();
        (positiveText != null ? holder.positiveButton : holder.negativeButton).requestFocus();
        return holder;
    }

    private static final Gson GSON = new Gson();

    /**
     * The one Gson the app reads and writes the devices' JSON with.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * Parses json into a classOfT; empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Sends a PTZ request (a command or a preset) to the device's HTTP API with the login's cookie
     * and csrf token. The reply's data is not read.
     */
    public static Observable<BaseResponseBean<NoAttributeBean>> send(Context context, BaseRequestBean requestBean,
                                                                     ApiLoginInfo loginInfo) {
        String url = ApiUrlBuilder.buildUrl(loginInfo, "/API/PreviewChannel/PTZ/Control");
        return ApiImpl.getInstance(context).request(url, loginInfo.getCookie(), loginInfo.getToken(),
                GSON.toJson(requestBean), new NoAttributeTypeToken().getType());
    }

    /**
     * The stream type a preview opens with, as stored by the settings page.
     */
    public static int getPreviewMode(Context context, int defaultValue) {
        return a.v.AppHelpers.getInt(context, "configMaxSizeStreamType", defaultValue);
    }

    /**
     * Whether video is decoded in hardware, as stored by the settings page (on unless turned off).
     */
    public static boolean isHardwareDecodeEnabled(Context context) {
        return a.v.AppHelpers.getInt(context, "configHardwareDecode", 1) == 1;
    }

    /**
     * Whether playback sound is on, as stored by the playback menu.
     */
    public static boolean isAudioOpen(Context context) {
        return a.v.AppHelpers.getBoolean(context, "configOpenAudio", false);
    }

    /**
     * Sync playback (the playback menu's toggle), stored under configSyncPlayback; off by default.
     */
    public static boolean isSyncPlayback(Context context) {
        return a.v.AppHelpers.getBoolean(context, "configSyncPlayback", false);
    }

    /**
     * The "record type" of a record search or remote playback: the record type menu's value
     * (-1 all, or the type bits), passed through as it is for every device type.
     */
    public static int recordTypeLabel(int recordType, boolean isIpc) {
        return recordType;
    }

    /**
     * A content URI for a file under the app's files or external cache folders, served by the
     * manifest's FileProvider (authority: package name + ".fileprovider"), for sharing.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * dp to whole pixels for the context's display, rounded to nearest (the seek bar parts' sizes).
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The one instance, for the members read through it (the privacy page's address).
     */
    public static final ApiRequests instance = new ApiRequests();

    /**
     * The address of the privacy policy page that PrivacyPolicyFragment's WebView loads.
     */
    public String getPrivacyPolicyUrl() {
        return "https://brand-site.example/privacy-policy/";
    }

    /**
     * The HTTP-API "cmd" for a PTZ operation as the live page names it for the device SDK ("up
     * left", "zoom in", "auto scan", presets "set", "call", "clear"): "UpLeft", "ZoomIn",
     * "AutoScan", "Preset_Set", "Preset_Call", "Preset_Clear".
     */
    public static String toPtzCommand(String operation) {
        if ("set".equals(operation) || "call".equals(operation) || "clear".equals(operation)) {
            return "Preset_" + Character.toUpperCase(operation.charAt(0)) + operation.substring(1);
        }
        StringBuilder command = new StringBuilder();
        for (String word : operation.trim().split(" +")) {
            if (!word.isEmpty()) {
                command.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return command.toString();
    }

    /**
     * The text shown for a preview or playback status that is not one of the stream statuses
     * the callers handle: "" for the connection progress statuses (ignored), else the status
     * itself, the device's error text.
     */
    public static String getErrorMessage(String status, Context context) {
        if (status == null || "connecting".equals(status) || "p2p mode".equals(status)
                || "success".equals(status)) {
            return "";
        }
        return status;
    }
}
