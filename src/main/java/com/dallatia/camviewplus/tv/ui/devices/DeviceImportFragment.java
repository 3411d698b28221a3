/*
 * Shows a QR code that carries the address of the local AndServerService server and a fresh token.
 * When the fragment first becomes visible, it binds to the service, registers itself as the
 * service's importFragment and asks for a status update. showQrCode then builds a random token,
 * stores it in DeviceController.sAuthToken and draws a URI holding the server address and token as
 * a QR image. Event bus messages drive the rest: type 6 opens a pairing notice, and type 5 closes
 * it and hands the received device list to the presenter. The bind and the event registration
 * start in onFirstUserVisible and end in onDestroy.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import a.v.AppHelpers;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.db.migration.ApiRequests;
import app.device.memory.DeviceClass;
import app.ui.devices.BaseDeviceFragment;
import app.ui.devices.DeviceImportBean;
import app.ui.main2.DeviceManagerFragment;
import device.api.DeviceEndpoint;
import device.handler.DeviceController;
import app.ui.dialog.DialogHolder;
import app.config.AppConstants;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.andserver.AndServerService;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;

public class DeviceImportFragment extends BaseDeviceFragment implements DeviceEndpoint {

    public static final String tag = "DeviceImportFragment";

    /**
     * Created in onFirstUserVisible and null until then, which is how onDestroy knows whether
     * there is a binding to undo.
     */
    public ServiceConnection serviceConnection;

    /**
     * Set when the bind completes; null before that.
     */
    public AndServerService server;

    /**
     * Dialog opened by a type 6 event and closed by a type 5 event.
     */
    public DialogHolder pairingDialog;

    @BindView(R.id.iv_qr_code)
    public ImageView mIvQRCodeView;

    @BindView(R.id.pg_bar_loading)
    public ProgressBar mPgBarLoading;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_import, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment destroyed before it first became visible has no connection, so no unbind is
        // attempted for a service it never bound.
        if (getActivity() != null && serviceConnection != null)
            getActivity().unbindService(serviceConnection);
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerListViewEvent event) {
        int level = AppConstants.logLevel;
        Log.i(tag, "onEvent: " + event);

        // The type picks the step: 6 opens the pairing notice, 5 closes it and moves on to the
        // device selection list, and every other type is ignored.
        switch (event.type) {
            case 6:
                pairingDialog = ApiRequests.showDialog(getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE),
                        getString(R.string.SERVERLIST_PAIRING_SUCCESS), Gravity.CENTER,
                        getString(R.string.IDS_CONFIRM),
                        null, null, null, true);
                break;
            case 5:
                if (pairingDialog != null && pairingDialog.dialog.isShowing() && (pairingDialog.dialog != null && pairingDialog.dialog.isShowing())) {
                    pairingDialog.dialog.dismiss();
                }
                // The event payload must be an ArrayList of DeviceImportBean and the presenter a
                // DeviceManagerFragment, or these casts throw.
                if (event.data != null && presenter != null) {
                    ArrayList<DeviceImportBean> list = (ArrayList<DeviceImportBean>) event.data;
                    ((DeviceManagerFragment) presenter).showDeviceImportItemListFragment(list);
                }
                break;
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        mIvQRCodeView.requestFocus();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder must be the service's LocalBinder. The fragment is set as the
                // service's importFragment before updateServerStatus runs, so it is already in
                // place during that update.
                DeviceImportFragment.this.server = ((AndServerService.LocalBinder) service).getService();
                DeviceImportFragment.this.server.importFragment = DeviceImportFragment.this;
                DeviceImportFragment.this.server.updateServerStatus();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(getActivity(), AndServerService.class);
        // Binding needs an attached activity; without one no bind happens and server stays null.
        if (getActivity() != null)
            getActivity().bindService(intent, serviceConnection, 1);
        // Registered after the bind request and matched by unregisterEventBus in onDestroy.
        registerEventBus();
    }


    /**
     * Always hides the loading indicator. If hostAddress is empty, nothing else happens and no
     * code is drawn. Otherwise the host and port are joined into an https base for the redirect.
     */
    public void showQrCode(String hostAddress, int port) {
        int level = AppConstants.logLevel;
        Log.i(tag, "onServerStart, hostAddress: " + hostAddress);

        mPgBarLoading.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(hostAddress)) {
            String default_host = "https://" + hostAddress + ":" + port;
            Integer nextInt = 0;
            String serialId;
            String randomId;
            String token;
            Random random = new SecureRandom();
            nextInt = random.nextInt(2000) + 1000;
            serialId = "" + nextInt;
            nextInt = random.nextInt(2000) + 3000;
            serialId += nextInt;
            nextInt = random.nextInt(2000) + 5000;
            serialId += nextInt;
            nextInt = random.nextInt(2000) + 7000;
            serialId += nextInt;
            // Fingerprint string made of "35" plus seven digits, each the last decimal digit of a
            // count, in this order: board length, brand length, number of supported ABIs, then
            // device, manufacturer, model and product lengths. For example, a brand of length 6
            // adds 6 and a model of length 12 adds 2.
            String os = "35";
            String serial1 = Build.BOARD;

            os += serial1.length() % 10;
            String serial2 = Build.BRAND;

            os += serial2.length() % 10;
            os += Build.SUPPORTED_ABIS.length % 10;

            String serial3 = Build.DEVICE;

            os += serial3.length() % 10;
            String serial4 = Build.MANUFACTURER;

            os += serial4.length() % 10;
            String serial5 = Build.MODEL;

            os += serial5.length() % 10;
            String serial6 = Build.PRODUCT;

            os += serial6.length() % 10;

            String serial;
            // Build.SERIAL is read through reflection and combined with the fingerprint hash into
            // a UUID, so the result stays the same for a given device with a readable serial.
            try {
                Field field = Build.class.getField("SERIAL");
                serial = field.get(null).toString();
                UUID uuid = new UUID(os.hashCode(), serial.hashCode());
                serial = uuid.toString();
            } catch (Exception e) {
                // without a readable serial, the hash of the word "serial" is used
                UUID uuid = new UUID(os.hashCode(), "serial".hashCode());
                serial = uuid.toString();
            }

            // The second UUID mixes two SecureRandom longs, the first XORed with a fixed constant,
            // so randomId differs on every call.
            int r = 630439463;
            UUID uuid = new UUID(random.nextLong() ^ r, random.nextLong());
            // Both ids are UUID strings with the dashes removed, so each is always 32 hex
            // characters.
            serialId = serial.replace("-", "");
            randomId = uuid.toString().replaceAll("-", "");

            // reverse the random id
            String reversedRandomId = randomId;
            int length = randomId.length();
            // Swaps length / 2 pairs from the two ends inward; for 32 characters that is 16 swaps.
            if (length > 1) {
                char[] chars = randomId.toCharArray();
                for (int i = 0; i < length >> 1; i++) {
                    char c = chars[i];
                    chars[i] = chars[length - i - 1];
                    chars[length - i - 1] = c;
                }
                reversedRandomId = new String(chars);
            }

            // interleave both ids, append the longer one's rest and cut out the token
            StringBuilder stringBuilder = new StringBuilder();
            // Both ids are 32 characters long, so the second branch runs and longerRest is the
            // empty string.
            String longerRest = serialId.length() > reversedRandomId.length()
                    ? serialId.substring(reversedRandomId.length())
                    : reversedRandomId.substring(serialId.length());

            // The interleaved string puts serialId[k] at position 2k and reversedRandomId[k] at 2k
            // + 1, 64 characters in all.
            for (int i = 0; i < serialId.length() && i < reversedRandomId.length(); i++) {
                stringBuilder.append(serialId.charAt(i));
                stringBuilder.append(reversedRandomId.charAt(i));
            }

            // Positions 6 to 37 keep serialId[3], reversedRandomId[3] through serialId[18],
            // reversedRandomId[18]: a 32-character token. It is stored globally in
            // DeviceController.sAuthToken and placed in the QR text after the redirect host.
            token = stringBuilder.append(longerRest).toString().substring(6, 38);
            DeviceController.sAuthToken = token;
            String text = "RSDev://devices/import?redirect_host=" + default_host + "&token=" + DeviceController.sAuthToken;

            Log.i(tag, "redirect_host: " + default_host);

            // A failed QR build is only logged; bitmap stays null and the image view keeps
            // whatever it showed before. The code is 300 by 300 pixels, black on white.
            Bitmap bitmap = null;
            try {
                bitmap = AppHelpers.createQrCode(text, 300, 300, null, null,
                        null, Color.BLACK, Color.WHITE, DeviceClass.getDeviceClass(getContext().getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null)
                Glide.with(getContext()).load(bitmap).into(mIvQRCodeView);
        }

    }

    @Override
    public String getLogTag() {
        return DeviceImportFragment.tag;
    }
}
