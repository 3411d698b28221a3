package device.handler;

import android.content.Context;
import android.text.TextUtils;

import c.e.a.i.l;

import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;

public final class TokenUpdateHandler extends c.e.a.h.i.c_2 {

    public Object controller;

    public TokenUpdateHandler(Object controller, c.e.a.h.j.b_2 path, c.e.a.h.j.a_2 parameter) {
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

        String token = uriResource.h("token");
        if (TextUtils.isEmpty(token)) {
            c.e.a.h.g.a_2 bean = new c.e.a.h.g.a_2("Bad Request", c.e.a.l.f_2.h);
            c.a.a.a.a_2.l(bean, null, ((l) urlParameters).b);
            ((l) urlParameters).b.h(400);
            return new c.e.a.h.k.b_2(true, null);
        }
        DeviceController.sClientToken = token;

        i.b.a.c_2.b().g(new ServerListViewEvent(6));

        c.e.a.h.g.a_2 okBean = new c.e.a.h.g.a_2("OK", c.e.a.l.f_2.h);
        c.a.a.a.a_2.l(okBean, null, ((l) urlParameters).b);
        ((l) urlParameters).b.h(200);
        return new c.e.a.h.k.b_2(true, null);
    }

}
