/*
 * Handles an authorized request whose data parameter holds AES-encrypted JSON for a device list.
 * The AES key is built from the hash codes of the static auth and client tokens, so it changes
 * whenever either token changes, including through TokenUpdateHandler. The decrypted JSON is
 * parsed by Gson, and a non-empty list is posted as ServerListViewEvent code 5. Decryption errors
 * reply 600, other failures reply 602, and success replies 200 OK.
 */
package device.handler;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.aes.AesDecryptor;
import app.crypto.error.DecryptException;
import app.ui.devices.DeviceImportBean;

import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.StringBody;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.BodyView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpContext;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.util.MediaType;

import com.google.gson.Gson;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

import org.greenrobot.eventbus.EventBus;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public final class EncryptedImportHandler extends MappingHandler {

    /**
     * Host object from the router, cast to DeviceController in onHandle.
     */
    public Object controller;

    public EncryptedImportHandler(Object controller, Mapping path, Addition parameter) {
        super(controller, path, parameter, null);

        this.controller = controller;
    }

    @Override
    public View onHandle(HttpRequest uriResource, HttpResponse urlParameters) {
        Context context = (Context) uriResource.getAttribute(HttpContext.ANDROID_CONTEXT);
        String uri = uriResource.getPath();
        HttpMethod method = uriResource.getMethod();
        Object converter = uriResource.getAttribute(HttpContext.HTTP_MESSAGE_CONVERTER);
        MessageConverter messageConverter = (converter == null || !(converter instanceof MessageConverter)) ? null : (MessageConverter) converter;
        MultipartRequest session = uriResource instanceof MultipartRequest ? (MultipartRequest) uriResource : null;
        if (method.allowBody()) {
            uriResource.getBody();
        }

        getPathVariable(uri);

        DeviceController deviceController = (DeviceController) controller;
        if (!deviceController.isAuthorized(uriResource)) {
            StringBody bean = new StringBody("Authorization failed", MediaType.TEXT_PLAIN);
            urlParameters.setBody(bean);
            urlParameters.setStatus(401);
            return new BodyView(bean);
        }

        String encryptedData = uriResource.getParameter("data");
        // Null or empty data gives 400 before any key is built.
        if (TextUtils.isEmpty(encryptedData)) {
            StringBody bean = new StringBody("Bad Request", MediaType.TEXT_PLAIN);
            urlParameters.setBody(bean);
            urlParameters.setStatus(400);
            return new BodyView(bean);
        }

        // An empty client token is only logged, and processing continues with that value.
        if (TextUtils.isEmpty(DeviceController.sClientToken)) {
            Log.e("DeviceController", "sClientToken is empty");
        }
        // the AES key is derived from the auth token and the client token
        UUID uuid = new UUID(DeviceController.sAuthToken.hashCode(), DeviceController.sClientToken.hashCode());
        // Each hashCode is an int widened to long with sign extension, so a negative hash fills
        // its upper half with f digits; once the dashes are removed, the string is always 32 hex
        // characters.
        String uuidString = uuid.toString().replaceAll("-", "");

        // The substring therefore keeps the whole 32-character string; for example, hash codes 1
        // and 2 give 00000000000000010000000000000002.
        String secKey = uuidString.substring(0, 32);

        try {
            String jsonResult = AesDecryptor.decrypt(encryptedData, secKey);
            Log.i("DeviceController", "import data: " + jsonResult);

            // Uses ImportDeviceListToken, which captures the same ArrayList<DeviceImportBean> type
            // as DeviceListToken.
            Type type = new ImportDeviceListToken(deviceController).getType();
            ArrayList<DeviceImportBean> deviceList = new Gson().fromJson(jsonResult, type);
            // A null or empty parse result posts nothing but still replies 200 OK.
            if (deviceList != null && !deviceList.isEmpty()) {
                EventBus.getDefault().post(new ServerListViewEvent(5, deviceList));
            }

        } catch (DecryptException e) {
            // This catch comes before the general Exception catch, so a decryption failure replies
            // 600 with a fixed message instead of 602.
            e.printStackTrace();
            Log.e("DeviceController", e.getMessage(), e);

            StringBody bean = new StringBody("decrypt AES error", MediaType.TEXT_PLAIN);
            urlParameters.setBody(bean);
            urlParameters.setStatus(600);
            return new BodyView(bean);

        } catch (Exception e) {
            // Any other failure, such as malformed JSON, replies 602 with the exception message as
            // the body.
            e.printStackTrace();

            StringBody bean = new StringBody(e.getMessage(), MediaType.TEXT_PLAIN);
            urlParameters.setBody(bean);
            urlParameters.setStatus(602);
            return new BodyView(bean);

        }

        StringBody okBean = new StringBody("OK", MediaType.TEXT_PLAIN);
        urlParameters.setBody(okBean);
        urlParameters.setStatus(200);
        return new BodyView(okBean);

    }

}
