package device.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.ui.devices.DeviceImportBean;

import c.e.a.i.l;

import com.google.gson.Gson;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class DeviceListImportHandler extends c.e.a.h.i.c_2 {

    public Object controller;

    public DeviceListImportHandler(Object controller, c.e.a.h.j.b_2 path, c.e.a.h.j.a_2 parameter) {
        super(controller, path, parameter);

        this.controller = controller;
    }

    @Override
    public c.e.a.h.k.c_2 f(c.e.a.i.c_2 uriResource, c.e.a.i.d_2 urlParameters) {
        Context context = (Context) uriResource.b("android.context");
        String uri = uriResource.j();
        c.e.a.i.b_2 method = uriResource.d();
        Object converter = uriResource.b("http.message.converter");
        c.e.a.h.e_2 messageConverter = (converter == null || !(converter instanceof c.e.a.h.e_2)) ? null : (c.e.a.h.e_2) converter;
        c.e.a.i.o.c_2 session = uriResource instanceof c.e.a.i.o.c_2 ? (c.e.a.i.o.c_2) uriResource : null;
        if (method.a()) {
            uriResource.g();
        }

        e(uri);

        DeviceController deviceController = (DeviceController) controller;
        if (!deviceController.isAuthorized(uriResource)) {
            c.e.a.h.g.a_2 bean = new c.e.a.h.g.a_2("Authorization failed", c.e.a.l.f_2.h);
            c.a.a.a.a_2.l(bean, null, ((l) urlParameters).b);
            ((l) urlParameters).b.h(401);
            return new c.e.a.h.k.b_2(true, null);
        }

        String dataBase64 = uriResource.h("data");
        if (TextUtils.isEmpty(dataBase64)) {
            c.e.a.h.g.a_2 bean = new c.e.a.h.g.a_2("Bad Request", c.e.a.l.f_2.h);
            c.a.a.a.a_2.l(bean, null, ((l) urlParameters).b);
            ((l) urlParameters).b.h(400);
            return new c.e.a.h.k.b_2(true, null);
        }

        try {
            byte[] data = dataBase64 == null || dataBase64.length() == 0 ? new byte[0] : Base64.decode(dataBase64, Base64.NO_WRAP);
            String jsonResult = new String(data, Charset.forName("UTF-8"));

            Type type = new DeviceListToken(deviceController).getType();
            ArrayList<DeviceImportBean> deviceList = new Gson().fromJson(jsonResult, type);
            if (deviceList != null && !deviceList.isEmpty()) {
                i.b.a.c_2.b().g(new ServerListViewEvent(5, deviceList));
            }

        } catch (Exception e) {
            e.printStackTrace();

            c.e.a.h.g.a_2 bean = new c.e.a.h.g.a_2(e.getMessage(), c.e.a.l.f_2.h);
            c.a.a.a.a_2.l(bean, null, ((l) urlParameters).b);
            ((l) urlParameters).b.h(602);
            return new c.e.a.h.k.b_2(true, null);
        }

        c.e.a.h.g.a_2 okBean = new c.e.a.h.g.a_2("OK", c.e.a.l.f_2.h);
        c.a.a.a.a_2.l(okBean, null, ((l) urlParameters).b);
        ((l) urlParameters).b.h(200);
        return new c.e.a.h.k.b_2(true, null);
    }

}
