/*
 * Part of the stand-in for the native device SDK (see JniHandler): the HTTP API of a simulated
 * device set to speak it. A small JDK HTTP server on 127.0.0.1 (the device's httpApi port; 0
 * picks a free one), started when such a device first logs in. Plain http (the login answer says
 * is_https 0). Each POST must carry the login's "Cookie" and "X-csrftoken" headers; bodies are
 * {"data": {...}} (a bare object is taken too), answers {"result": "success"|"failed", ...}.
 * Not vendor code.
 */
package com.dallatia.sdkwrapper.functions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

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
                pool = Executors.newCachedThreadPool(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "JniHandler-http");
                        t.setDaemon(true);
                        return t;
                    }
                });
            }
            s.setExecutor(pool);
            s.start();
            servers.put(d, s);
        }
        return s.getAddress().getPort();
    }

    /** The port the device's server has, or will have (0 when not started and chosen at start). */
    static synchronized int port(SimSettings.Device d) {
        HttpServer s = servers.get(d);
        return s != null ? s.getAddress().getPort() : Math.max(0, d.apiPort);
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

    private static int channelIndex(SimSettings.Device d, String id) {
        if (id != null && id.toUpperCase(Locale.ROOT).matches("CH\\d+")) {
            int i = Integer.parseInt(id.substring(2)) - 1;
            return i < d.channels.size() ? i : -1;
        }
        return -1;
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
                    "connect_status", c.online ? "Online" : "Offline", "ability", ability,
                    "intelligent_ability", new JSONArray()));
        }
        return JniHandler.json("result", "success", "data", JniHandler.json("channel_param", JniHandler.json("items", items)));
    }

    /** The login answer's "device_info": data with dev_type (type in bits 40-43), channel counts, push and P2P ids. */
    static JSONObject deviceInfo(SimSettings.Device d) {
        return JniHandler.json("result", "success", "data", JniHandler.json(
                "device_name", d.name, "device_type", d.type, "dev_type", (long) d.typeCode << 40,
                "channel_num", d.channels.size(), "analog_channel_num", d.analog,
                "push_type", d.pushType, "mac_addr", d.mac, "p2p_id", d.p2pId == null ? "" : d.p2pId,
                "wireless_dev", d.wireless));
    }

    private static JSONObject failed(String reason) {
        return JniHandler.json("result", "failed", "reason", reason, "error_code", reason);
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
                byte[] body = read(ex);
                if (!"POST".equals(ex.getRequestMethod())) {
                    code = 405;
                    answer = failed("method_not_allowed");
                } else {
                    String path = ex.getRequestURI().getPath();
                    JSONObject req = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, UTF8));
                    JSONObject data = req.optJSONObject("data") != null ? req.optJSONObject("data") : req;
                    synchronized (JniHandler.LOCK) {
                        JniHandler.Conn c = JniHandler.httpConn(device,
                                ex.getRequestHeaders().getFirst("Cookie"), ex.getRequestHeaders().getFirst("X-csrftoken"));
                        if (c == null) {
                            code = 401;
                            answer = failed("unauthorized");
                        } else {
                            answer = call(path, data);
                            if (answer == null) {
                                code = 404;
                                answer = failed("not_found");
                            }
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

        private static byte[] read(HttpExchange ex) throws IOException {
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        }

        /** One endpoint, under JniHandler.LOCK; null for an unknown path. */
        private JSONObject call(String path, JSONObject data) throws JSONException {
            int ch = channelIndex(device, data.optString("channel"));
            if (!FLOODLIGHT_GET.equals(path) && !FLOODLIGHT_SET.equals(path) && !PTZ_RANGE.equals(path)
                    && !PTZ_CONTROL.equals(path)) {
                return null;
            }
            if (ch < 0) {
                return failed("invalid_channel");
            }
            SimSettings.Channel c = device.channels.get(ch);
            JniHandler.ChannelState s = JniHandler.state(device, ch);
            if (FLOODLIGHT_GET.equals(path)) {
                if (!c.floodlight && !c.siren) {
                    return failed("not_support");
                }
                return JniHandler.json("result", "success", "data", floodlight(s, ch));
            }
            if (FLOODLIGHT_SET.equals(path)) {
                return setFloodlight(c, s, data);
            }
            if (PTZ_RANGE.equals(path)) {
                if (!c.ptz) {
                    return failed("not_support");
                }
                JSONObject r = JniHandler.json("ptz_direction_control", JniHandler.json("type", "bool"),
                        "speed", JniHandler.json("type", "int", "min", c.speedMin, "max", c.speedMax), "ptz_version", "2.0");
                if (c.zoom) r.put("zoom_minus_add", JniHandler.json("type", "bool"));
                if (c.focus) r.put("focus_minus_add", JniHandler.json("type", "bool"));
                if (c.iris) r.put("iris_minus_add", JniHandler.json("type", "bool"));
                return JniHandler.json("result", "success", "data", r);
            }
            // PTZ/Control: a move ("cmd", "state" Start/Stop, "speed") or a preset ("cmd" and
            // preset_point_no or preset_point_index).
            String cmd = data.optString("cmd");
            int result;
            if (data.has("preset_point_no") || data.has("preset_point_index")) {
                int index = data.has("preset_point_no") ? data.optInt("preset_point_no", -1) : data.optInt("preset_point_index", -1);
                result = JniHandler.ptzPreset(device, c, cmd, index);
            } else {
                String state = data.optString("state").toLowerCase(Locale.ROOT);
                if (!"start".equals(state) && !"stop".equals(state)) {
                    return failed("invalid_state");
                }
                result = JniHandler.ptzNormal(device, c, cmd, "start".equals(state), data.optInt("speed", c.speedMin));
            }
            return result == JniHandler.OK ? JniHandler.json("result", "success")
                    : failed(result == JniHandler.NOT_SUPPORT ? "not_support" : result == JniHandler.FAIL ? "preset_not_set" : "invalid_param");
        }

        private static JSONObject floodlight(JniHandler.ChannelState s, int ch) {
            return JniHandler.json("channel", channelId(ch), "floodlight_switch", s.floodlight,
                    "floodlight_value", s.floodValue, "floodlight_mode", s.floodMode,
                    "floodlight_strobe_frequency", s.strobe,
                    "floodlight_value_range", JniHandler.json("type", "int", "min", 1, "max", 100),
                    "audioAlarm_switch", s.siren, "audioAlarm_value", s.audioValue,
                    "audioAlarm_value_range", JniHandler.json("type", "int", "min", 1, "max", 10),
                    "redBlueLight_switch", s.redBlue);
        }

        /** Floodlight2AudioAlarm/Set: the fields given replace the channel's state (the same state as param 715). */
        private JSONObject setFloodlight(SimSettings.Channel c, JniHandler.ChannelState s, JSONObject d) {
            boolean flood = d.optBoolean("floodlight_switch", s.floodlight);
            boolean siren = d.optBoolean("audioAlarm_switch", s.siren);
            boolean redBlue = d.optBoolean("redBlueLight_switch", s.redBlue);
            int floodValue = d.optInt("floodlight_value", s.floodValue), audioValue = d.optInt("audioAlarm_value", s.audioValue);
            if ((flood != s.floodlight && !c.floodlight) || ((siren != s.siren || redBlue != s.redBlue) && !c.siren)) {
                return failed("not_support");
            }
            if (floodValue < 1 || floodValue > 100 || audioValue < 1 || audioValue > 10) {
                return failed("invalid_param");
            }
            s.floodlight = flood;
            s.siren = siren;
            s.redBlue = redBlue;
            s.floodValue = floodValue;
            s.audioValue = audioValue;
            s.floodMode = d.optInt("floodlight_mode", s.floodMode);
            s.strobe = d.optInt("floodlight_strobe_frequency", s.strobe);
            JniHandler.notifyAlarmState(device, c.index);
            return JniHandler.json("result", "success");
        }
    }
}
