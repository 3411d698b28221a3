/*
 * Part of the stand-in for the native device SDK (see JniHandler): the HTTP API of a simulated
 * device set to speak it. A small JDK HTTP server on 127.0.0.1 (the device's httpApi port; 0
 * picks a free one), started when such a device first logs in. Plain http (the login answer does
 * not say is_https). Each POST must carry the login's "Cookie" and "X-csrftoken" headers; bodies
 * are {"data": {...}}, answers {"result": "success"|"failed", ...}. Not vendor code.
 */
package com.dallatia.sdkwrapper.functions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class SimHttpApi {
    static final String FLOODLIGHT_GET = "/API/PreviewChannel/Floodlight2AudioAlarm/Get";
    static final String FLOODLIGHT_SET = "/API/PreviewChannel/Floodlight2AudioAlarm/Set";
    static final String PTZ_RANGE = "/API/PreviewChannel/PTZ/Range";
    static final String PTZ_CONTROL = "/API/PreviewChannel/PTZ/Control";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<SimSettings.Device, HttpServer> servers = new HashMap<>();
    private static ExecutorService pool;

    private SimHttpApi() {
    }

    /** Starts the device's server once; returns its port. */
    static synchronized int ensure(SimSettings.Device d) throws IOException {
        HttpServer s = servers.get(d);
        if (s == null) {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), d.apiPort), 0);
            s.createContext("/", new Api(d));
            if (pool == null) {
                pool = Executors.newCachedThreadPool(JniHandler.daemonThreads("JniHandler-http"));
            }
            s.setExecutor(pool);
            s.start();
            servers.put(d, s);
        }
        return s.getAddress().getPort();
    }

    static synchronized void stopAll() {
        for (HttpServer s : servers.values()) {
            s.stop(0);
        }
        servers.clear();
    }

    static String channelId(int index) {
        return "CH" + (index + 1);
    }

    /** The login answer's "channel_info": data.channel_param.items[] of channel, channel_name, connect_status, ability[]. */
    static JSONObject channelInfo(SimSettings.Device d) {
        JSONArray items = new JSONArray();
        for (SimSettings.Channel c : d.channels) {
            JSONArray ability = new JSONArray();
            String[] names = {"Mainstream", "Substream", "Mobilestream", "Ptz", "Floodlight", "AudioAlarm"};
            boolean[] has = {c.main, c.sub, c.mobile, c.ptz, c.floodlight, c.siren};
            for (int i = 0; i < names.length; i++) {
                if (has[i]) {
                    ability.put(names[i]);
                }
            }
            items.put(JniHandler.json("channel", channelId(c.index), "channel_name", c.name,
                    "connect_status", c.online ? "Online" : "Offline", "ability", ability));
        }
        return JniHandler.json("data", JniHandler.json("channel_param", JniHandler.json("items", items)));
    }

    /** The login answer's "device_info": data with dev_type (type in bits 40-43) and the channel count. */
    static JSONObject deviceInfo(SimSettings.Device d) {
        return JniHandler.json("data", JniHandler.json("dev_type", (long) d.typeCode << 40, "channel_num", d.channels.size()));
    }

    private static JSONObject failed(String reason) {
        return JniHandler.json("result", "failed", "reason", reason);
    }

    private static final class Api implements HttpHandler {
        final SimSettings.Device device;

        Api(SimSettings.Device device) {
            this.device = device;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            int code = 200;
            JSONObject answer;
            try {
                JSONObject data = new JSONObject(new String(SimMedia.readAll(ex.getRequestBody()), UTF8)).getJSONObject("data");
                synchronized (JniHandler.LOCK) {
                    JniHandler.Conn c = JniHandler.httpConn(device,
                            ex.getRequestHeaders().getFirst("Cookie"), ex.getRequestHeaders().getFirst("X-csrftoken"));
                    if (c == null) {
                        code = 401;
                        answer = failed("unauthorized");
                    } else {
                        answer = call(ex.getRequestURI().getPath(), data);
                        if (answer == null) {
                            code = 404;
                            answer = failed("not_found");
                        }
                    }
                }
            } catch (JSONException e) {
                code = 400;
                answer = failed("bad_json");
            }
            byte[] out = answer.toString().getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }

        /** One endpoint, under JniHandler.LOCK; null for an unknown path. */
        private JSONObject call(String path, JSONObject data) throws JSONException {
            int ch = Integer.parseInt(data.getString("channel").substring(2)) - 1; // "CH1" is index 0
            SimSettings.Channel c = device.channels.get(ch);
            JniHandler.ChannelState s = JniHandler.state(device, ch);
            if (FLOODLIGHT_GET.equals(path)) {
                if (!c.floodlight && !c.siren) {
                    return failed("not_support");
                }
                return JniHandler.json("result", "success", "data",
                        JniHandler.json("channel", channelId(ch), "floodlight_switch", s.floodlight, "audioAlarm_switch", s.siren));
            }
            if (FLOODLIGHT_SET.equals(path)) {
                // The switches given replace the channel's state (the same state as param 715).
                boolean flood = data.getBoolean("floodlight_switch"), siren = data.getBoolean("audioAlarm_switch");
                if ((flood != s.floodlight && !c.floodlight) || (siren != s.siren && !c.siren)) {
                    return failed("not_support");
                }
                s.floodlight = flood;
                s.siren = siren;
                JniHandler.notifyAlarmState(device, ch);
                return JniHandler.json("result", "success");
            }
            if (PTZ_RANGE.equals(path)) {
                if (!c.ptz) {
                    return failed("not_support");
                }
                // The app reads which controls are there, the speed range and the version.
                JSONObject r = JniHandler.json("ptz_direction_control", true,
                        "speed", JniHandler.json("min", c.speedMin, "max", c.speedMax), "ptz_version", "2.0");
                if (c.zoom) r.put("zoom_minus_add", true);
                if (c.focus) r.put("focus_minus_add", true);
                if (c.iris) r.put("iris_minus_add", true);
                return JniHandler.json("result", "success", "data", r);
            }
            if (!PTZ_CONTROL.equals(path)) {
                return null;
            }
            // A move ("cmd", "state" Start/Stop, "speed") or, with "ptz_version" 2.0, a preset
            // ("cmd" and preset_point_no).
            String cmd = data.getString("cmd");
            int result = data.has("preset_point_no") ? JniHandler.ptzPreset(device, c, cmd, data.getInt("preset_point_no"))
                    : JniHandler.ptzNormal(c, cmd);
            return result == JniHandler.OK ? JniHandler.json("result", "success")
                    : failed(result == JniHandler.NOT_SUPPORT ? "not_support" : result == JniHandler.FAIL ? "preset_not_set" : "invalid_param");
        }
    }
}
