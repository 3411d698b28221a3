/*
 * Builds the routing table for four POST endpoints under /api/tv/devices and hands it to
 * AndServer's MappingAdapter. One DeviceController is created per router and passed to every
 * handler, so they all share one host object and the same static tokens. Creating that controller
 * resets the tokens to empty, so building a router clears any token stored earlier.
 */
package device.handler;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceRouter extends MappingAdapter {

    public DeviceController controller;
    /**
     * LinkedHashMap keeps the routes in insertion order, so getMappingMap returns them in the
     * order they are registered below.
     */
    public Map<Mapping, RequestHandler> routes;

    public DeviceRouter() {
        controller = new DeviceController();
        routes = new LinkedHashMap<>();

        //TokenUpdateHandler
        {
            Mapping route = new Mapping();

            Path path = new Path();
            // Each path is registered both with and without a trailing slash, so either form
            // matches.
            path.addRule("/api/tv/devices/client/");
            path.addRule("/api/tv/devices/client");

            route.setPath(path);

            Method methods = new Method();
            // This route accepts only POST, and so do the three routes that follow.
            methods.addRule("POST");
            route.setMethod(methods);

            Addition options = new Addition();
            // The same Mapping object is passed to the handler and also used as its map key, so
            // each route object belongs to exactly one handler.
            TokenUpdateHandler handler = new TokenUpdateHandler(controller, route, options);
            routes.put(route, handler);
        }

        //EncryptedImportHandler
        {
            Mapping route = new Mapping();

            Path path = new Path();
            path.addRule("/api/tv/devices/importEncryptData/");
            path.addRule("/api/tv/devices/importEncryptData");

            route.setPath(path);

            Method methods = new Method();
            methods.addRule("POST");
            route.setMethod(methods);

            Addition options = new Addition();
            EncryptedImportHandler handler = new EncryptedImportHandler(controller, route, options);
            routes.put(route, handler);
        }

        //DeviceReadyHandler
        {
            Mapping route = new Mapping();

            Path path = new Path();
            path.addRule("/api/tv/devices/ready/");
            path.addRule("/api/tv/devices/ready");

            route.setPath(path);

            Method methods = new Method();
            methods.addRule("POST");
            route.setMethod(methods);

            Addition options = new Addition();
            DeviceReadyHandler handler = new DeviceReadyHandler(controller, route, options);
            routes.put(route, handler);
        }

        //DeviceListImportHandler
        {
            Mapping route = new Mapping();

            Path path = new Path();
            path.addRule("/api/tv/devices/import/");
            path.addRule("/api/tv/devices/import");

            route.setPath(path);

            Method methods = new Method();
            methods.addRule("POST");
            route.setMethod(methods);

            Addition options = new Addition();
            DeviceListImportHandler handler = new DeviceListImportHandler(controller, route, options);
            routes.put(route, handler);
        }
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return routes;
    }

    /**
     * Returns the shared controller as the host object for all mappings.
     */
    @Override
    protected Object getHost() {
        return controller;
    }
}
