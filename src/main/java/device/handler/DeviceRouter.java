package device.handler;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceRouter extends c.e.a.h.i.b_2 {

    public DeviceController controller;
    public Map<c.e.a.h.j.b_2, c.e.a.h.i.f_2> routes;

    public DeviceRouter() {
        controller = new DeviceController();
        routes = new LinkedHashMap<>();

        //TokenUpdateHandler
        {
            c.e.a.h.j.b_2 route = new c.e.a.h.j.b_2();

            c.e.a.h.j.d_2 path = new c.e.a.h.j.d_2();
            path.a("/api/tv/devices/client/");
            path.a("/api/tv/devices/client");

            route.a = path;

            c.e.a.h.j.c_2 methods = new c.e.a.h.j.c_2();
            methods.a.add(c.e.a.i.b_2.b("POST"));
            route.b = methods;

            c.e.a.h.j.a_2 options = new c.e.a.h.j.a_2();
            TokenUpdateHandler handler = new TokenUpdateHandler(controller, route, options);
            routes.put(route, handler);
        }

        //EncryptedImportHandler
        {
            c.e.a.h.j.b_2 route = new c.e.a.h.j.b_2();

            c.e.a.h.j.d_2 path = new c.e.a.h.j.d_2();
            path.a("/api/tv/devices/importEncryptData/");
            path.a("/api/tv/devices/importEncryptData");

            route.a = path;

            c.e.a.h.j.c_2 methods = new c.e.a.h.j.c_2();
            methods.a.add(c.e.a.i.b_2.b("POST"));
            route.b = methods;

            c.e.a.h.j.a_2 options = new c.e.a.h.j.a_2();
            EncryptedImportHandler handler = new EncryptedImportHandler(controller, route, options);
            routes.put(route, handler);
        }

        //DeviceReadyHandler
        {
            c.e.a.h.j.b_2 route = new c.e.a.h.j.b_2();

            c.e.a.h.j.d_2 path = new c.e.a.h.j.d_2();
            path.a("/api/tv/devices/ready/");
            path.a("/api/tv/devices/ready");

            route.a = path;

            c.e.a.h.j.c_2 methods = new c.e.a.h.j.c_2();
            methods.a.add(c.e.a.i.b_2.b("POST"));
            route.b = methods;

            c.e.a.h.j.a_2 options = new c.e.a.h.j.a_2();
            DeviceReadyHandler handler = new DeviceReadyHandler(controller, route, options);
            routes.put(route, handler);
        }

        //DeviceListImportHandler
        {
            c.e.a.h.j.b_2 route = new c.e.a.h.j.b_2();

            c.e.a.h.j.d_2 path = new c.e.a.h.j.d_2();
            path.a("/api/tv/devices/import/");
            path.a("/api/tv/devices/import");

            route.a = path;

            c.e.a.h.j.c_2 methods = new c.e.a.h.j.c_2();
            methods.a.add(c.e.a.i.b_2.b("POST"));
            route.b = methods;

            c.e.a.h.j.a_2 options = new c.e.a.h.j.a_2();
            DeviceListImportHandler handler = new DeviceListImportHandler(controller, route, options);
            routes.put(route, handler);
        }
    }
}
