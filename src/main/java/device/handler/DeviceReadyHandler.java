/*
 * Handles an authorized ready request. Once DeviceController.isAuthorized accepts the
 * Authorization header, it posts ServerListViewEvent code 6 on the default EventBus and replies
 * 200 with plain-text OK. A failed check replies 401 and posts nothing. No request parameters are
 * read.
 */
package device.handler;

import android.content.Context;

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

import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

import org.greenrobot.eventbus.EventBus;

public final class DeviceReadyHandler extends MappingHandler {

    /**
     * Host object from the router; it must be a DeviceController, or the cast in onHandle throws.
     */
    public Object controller;

    public DeviceReadyHandler(Object controller, Mapping path, Addition parameter) {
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
        // The 401 path sets the body on the response and also returns it wrapped in a BodyView,
        // the same pattern the success path follows.
        if (!deviceController.isAuthorized(uriResource)) {
            StringBody bean = new StringBody("Authorization failed", MediaType.TEXT_PLAIN);
            urlParameters.setBody(bean);
            urlParameters.setStatus(401);
            return new BodyView(bean);
        }

        // Code 6 carries no payload; TokenUpdateHandler posts the same code after it stores a new
        // client token.
        EventBus.getDefault().post(new ServerListViewEvent(6));

        // Replies OK whether or not any subscriber received the event.
        StringBody okBean = new StringBody("OK", MediaType.TEXT_PLAIN);
        urlParameters.setBody(okBean);
        urlParameters.setStatus(200);
        return new BodyView(okBean);
    }

}
