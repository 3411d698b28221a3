/*
 * Opens the device import page inside MainActivity with a real AndServerService bound, reads the
 * address and token back out of the QR code the page draws, then plays the phone by sending HTTP
 * POSTs there. Setup must register the service's binder before the activity is built, because the
 * page binds the service while it opens. Teardown destroys the activity, then the service, and
 * waits until its server has stopped. Tests check the list page that a posted device list opens
 * and what import stores in ApiRequests.daoSession and DeviceRepository. They also cover the
 * pairing step before an encrypted list and the status codes of refused requests.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.db.migration.ApiRequests;
import app.ui.main2.DeviceManagerFragment;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.andserver.AndServerService;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tools.AppRunner;
import tools.Idle;
import tools.TvApp;

/**
 * Import from a phone: the page binds AndServerService, whose server (on the machine's first
 * non-loopback IPv4 address, port 8080) takes the phone's POSTs; the page's QR code tells the phone
 * where and with which token.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceImportFragmentTest {
    /**
     * Two devices as the phone sends them: the first with an address and port, the second with a
     * P2P id and no address; the import test checks that the P2P id is what gets stored as the
     * address.
     */
    private static final String TWO_DEVICES = "[{\"mVersion\":\"version2\",\"mDeviceName\":\"Porch\",\"mAddress\":\"127.0.0.1\",\"mPort\":9001,"
            + "\"mUserName\":\"admin\",\"mPassword\":\"ipc12345\"},"
            + "{\"mDeviceName\":\"Shed\",\"mDeviceP2PID\":\"SIMP2PNVR0000001\",\"mPort\":9003,\"mUserName\":\"admin\",\"mPassword\":\"p2p12345\"}]";

    /**
     * Each test builds its own activity and service in openTheImportPage.
     */
    private ActivityController<MainActivity> main;
    private ServiceController<AndServerService> service;
    private DeviceManagerFragment page;
    /** What the page's QR code says: the server's address and the token. */
    private String host;
    private String token;

    @Before
    public void openTheImportPage() throws Exception {
        // Cleared so the counts and online waits below see only this test's devices.
        DeviceRepository.INSTANCE.devices.clear();
        // Robolectric does not create bound services: this does, and hands its binder to bindService.
        Application app = RuntimeEnvironment.getApplication();
        // create only, with no bind: onBind(null) gives the binder that bindService then hands to
        // the page.
        service = Robolectric.buildService(AndServerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndServerService.class),
                service.get().onBind(null));

        // Marks the startup notices as answered before the activity is built.
        TvApp.noticesAnswered(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        page = (DeviceManagerFragment) TvApp.turnTo(main.get(), R.id.header_title_devices);
        // The device page sets currentFragment and its view after setup; the import button is
        // looked up only once both exist.
        Idle.until(() -> page.currentFragment != null && page.currentFragment.getView() != null);
        page.currentFragment.getView().findViewById(R.id.import_device).performClick();
        final DeviceImportFragment importPage = (DeviceImportFragment) page.currentFragment;
        // The QR drawable is set once the page has the server's address and token; reading it
        // earlier would find nothing.
        Idle.until(() -> importPage.mIvQRCodeView.getDrawable() != null);

        String qr = readQrCode(importPage.mIvQRCodeView.getDrawable());
        assertTrue(qr, qr.startsWith("RSDev://devices/import?redirect_host=https://"));
        // indexOf("://", 10) skips the "://" after "RSDev" at index 5 and finds the one after
        // "https", so the host starts three characters later and runs up to "&token="; the token
        // is the rest, past the seven characters of "&token=".
        host = qr.substring(qr.indexOf("://", 10) + 3, qr.indexOf("&token="));
        token = qr.substring(qr.indexOf("&token=") + 7);
    }

    @After
    public void closeTheApp() throws Exception {
        main.pause().stop().destroy();
        service.destroy();
        // Waits until the server reports it is no longer running, so no server from this test is
        // still running when the next test builds its own.
        Idle.until(() -> !service.get().server.isRunning());
    }

    /** Reads the QR code as the phone would (the pixels are drawn: native graphics). */
    private static String readQrCode(Drawable drawable) throws Exception {
        // Expects the page to have set a BitmapDrawable; the pixels go to zxing as ARGB ints, and
        // TRY_HARDER asks the decoder to spend more effort finding the code.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    /** A POST of form fields as the phone sends it (the server speaks plain HTTP without its certificate); answers the status. */
    private int post(String path, String authorization, String field, String value) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // A null authorization sends no header at all, which the refusal test needs to keep apart
        // from an empty one.
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // A null value sends an empty body; otherwise one field is sent, URL-encoded, since
            // Base64 text may hold "+", "/" and "=".
            out.write(value == null ? new byte[0] : (field + "=" + URLEncoder.encode(value, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the status, so the server has answered
        // before the test goes on.
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Waits for the list page and for both of its rows to be laid out, since rows are clicked and
     * counted next.
     */
    private DeviceImportItemListFragment importList() throws Exception {
        Idle.until(() -> page.currentFragment instanceof DeviceImportItemListFragment
                && ((DeviceImportItemListFragment) page.currentFragment).mRecyclerView.getChildCount() == 2);
        return (DeviceImportItemListFragment) page.currentFragment;
    }

    @Test
    public void deviceListPostedWithThePagesTokenIsShownAndTheSelectedDevicesAreImported() throws Exception {
        assertEquals(200, post("/api/tv/devices/import", token, "data", base64(TWO_DEVICES)));
        final DeviceImportItemListFragment list = importList();
        assertEquals(2, list.selectedItems.size()); // all come selected

        // Reverse turns both selected rows off, and with none selected import is disabled.
        list.getView().findViewById(R.id.btn_reverse).performClick();
        Idle.until(() -> list.selectedItems.isEmpty()); // the check boxes follow on the next frame
        assertFalse(list.mBtnImport.isEnabled());
        list.mRecyclerView.getChildAt(1).performClick(); // picks one
        assertEquals(1, list.selectedItems.size());
        list.mBtnAll.performClick();
        Idle.until(() -> list.selectedItems.size() == 2);
        assertTrue(list.mBtnImport.isEnabled());
        list.mBtnImport.performClick();

        // After import the page returns to the device list; the database must then hold both
        // devices, and each device in the repository is awaited until it reports online.
        Idle.until(() -> page.currentFragment instanceof DeviceListFragment);
        assertEquals(2, ApiRequests.daoSession.deviceModelDao.count());
        for (final RSDevice device : DeviceRepository.INSTANCE.devices) {
            Idle.until(() -> device.online.get());
        }
        // the P2P id goes before an address
        assertEquals(1, ApiRequests.daoSession.deviceModelDao.queryRaw("where ADDRESS=?", "SIMP2PNVR0000001").size());
    }

    @Test
    public void encryptedDeviceListIsReadWithTheKeyOfBothTokens() throws Exception {
        String clientToken = "phone-0001";
        // Sends the phone's own token, with the page's token as authorization; the TV answers with
        // a pairing dialog.
        assertEquals(200, post("/api/tv/devices/client", token, "token", clientToken));
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(main.get().getString(R.string.SERVERLIST_PAIRING_SUCCESS), message.getText().toString());

        // the phone's side: AES/CBC, key and IV from the two tokens, PKCS#7 padding
        String key = new UUID(token.hashCode(), clientToken.hashCode()).toString().replace("-", "").substring(0, 32);
        // Worked key: the UUID built from the two tokens' hash codes prints as 32 hex digits once
        // its dashes are removed, and those digits, read as Base64, decode to 24 bytes, an AES-192
        // key; the IV is its first 16 bytes.
        byte[] keyBytes = Base64.getDecoder().decode(key);
        byte[] plain = TWO_DEVICES.getBytes(StandardCharsets.UTF_8);
        // Padding is always 1 to 16 bytes, each holding the count, so a length that is already a
        // multiple of 16 gets a whole extra block of sixteen bytes of 16.
        int padding = 16 - plain.length % 16;
        byte[] padded = Arrays.copyOf(plain, plain.length + padding);
        Arrays.fill(padded, plain.length, padded.length, (byte) padding);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(padded));

        // The encrypted list opens the same two-row list page, and the pairing dialog is closed by
        // then.
        assertEquals(200, post("/api/tv/devices/importEncryptData", token, "data", data));
        importList();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void requestsWithoutThePagesTokenOrWithoutAListAreRefused() throws Exception {
        // Missing authorization and a token with one extra character are both refused with 401, as
        // is an empty header on "ready"; the right token gets 200 on "ready" and, with no body,
        // 400 on import.
        assertEquals(401, post("/api/tv/devices/import", null, "data", base64(TWO_DEVICES)));
        assertEquals(401, post("/api/tv/devices/import", token + "x", "data", base64(TWO_DEVICES)));
        assertEquals(401, post("/api/tv/devices/ready", "", null, null));
        assertEquals(200, post("/api/tv/devices/ready", token, null, null));
        assertEquals(400, post("/api/tv/devices/import", token, "data", null));
        // Handlers may post work to the main thread before answering; running it proves none of
        // these requests moved the page off the import screen.
        Idle.pass(0); // what the handlers posted before answering
        assertTrue(page.currentFragment instanceof DeviceImportFragment);
    }
}
