/*
 * Stand-in for the native device SDK (the app's com.dallatia.sdkwrapper.functions.JniHandler), not
 * the SDK itself. It simulates NVR and IPC devices on this machine, listed in its settings file
 * (classpath resource /jnihandler-devices.json, or the file named by -Djnihandler.devices=/path):
 * logins, LAN search, live preview sessions, snapshots and recordings (small files of its own),
 * PTZ presets, floodlight/siren params, record search from each channel's schedule, remote and
 * local playback clocks, and, for devices set to speak the HTTP API, a small HTTP server on
 * 127.0.0.1. Every answer is computed from the call's input and the settings. Video frames are
 * not decoded or rendered. Callbacks come from one worker thread, a few ms after the call.
 * Written from the app's callers only.
 */
package com.dallatia.sdkwrapper.functions;

import app.net.callback.HeaderSink;
import app.net.callback.MessageSink;
import app.net.callback.PairSink;
import app.net.callback.TextSink;
import app.net.callback.TraceSink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JniHandler {
    // Result codes, as RSDefine.RSErrorCode reads them.
    static final int OK = 0, FAIL = -1, DEVICE_NOT_FOUND = -4, SESSION_NOT_FOUND = -5, FILE_ACCESS = -9,
            NEED_LOGIN = -13, PARAM = -14, NOT_SUPPORT = -19;
    private static final int FRAME_MS = 40; // one frame at 25 fps, for "single frame"
    private static final int LAN_SEARCH_MS = 20; // how long a LAN search waits for answers
    private static final Pattern SPEED = Pattern.compile("(\\d+) times (faster|slower)");

    static final Object LOCK = new Object();
    private static SimSettings settings;
    private static long nextHandle = 0x10000;
    private static final Map<Long, Object> handles = new HashMap<>();
    private static final Map<SimSettings.Device, ChannelState[]> deviceStates = new HashMap<>();
    private static ScheduledExecutorService worker;
    private static int epoch;

    private JniHandler() {
    }

    // ------------------------------------------------------------------ state

    /** Per-channel device state: floodlight and siren switches, and the PTZ presets set. */
    static final class ChannelState {
        boolean floodlight, siren;
        final Set<Integer> presets = new HashSet<>();
    }

    /** A device handle from rs_create_device, and its login. */
    static final class Conn {
        long handle;
        HeaderSink cb;
        int seq;
        boolean loggedIn, http;
        SimSettings.Device device;
        SimSettings.User user;
        String cookie, token;

        boolean mayUse(int channel) {
            long[] w = user.channelWords;
            return w == null || (channel / 32 < w.length && (w[channel / 32] >> (channel % 32) & 1) != 0);
        }
    }

    /** A running recording of a session into the stand-in's record file. */
    static final class Recording {
        String file;
        long begin;
    }

    /** A preview or playback session; out gets its statuses. */
    abstract static class Session {
        long handle;
        Conn conn;
        SimSettings.Channel channel;
        TextSink out;
        boolean open;
        Recording rec;

        abstract long mediaTime();

        String deviceName() {
            return conn == null ? "local" : conn.device.name;
        }

        int channelIndex() {
            return channel == null ? 0 : channel.index;
        }
    }

    static final class Preview extends Session {
        long mediaTime() {
            return System.currentTimeMillis();
        }
    }

    static final class Playback extends Session {
        Clock clock;
        SyncGroup group;
        List<long[]> spans;

        Clock clock() {
            return group != null ? group.clock : clock;
        }

        long mediaTime() {
            return clock().now();
        }
    }

    static final class LocalPlay extends Session {
        Clock clock;
        long end;
        int endToken;
        boolean ended;

        long mediaTime() {
            return Math.min(end, clock.now());
        }
    }

    static final class SyncGroup {
        long handle;
        Clock clock;
        final List<Playback> members = new ArrayList<>();
    }

    static final class Search {
        long handle;
        Conn conn;
        boolean cancelled;
    }

    /**
     * Playback position over record spans: it advances with real time times the speed, jumps over
     * gaps between records, and runs on past the last record's end.
     */
    static final class Clock {
        long[] spans; // merged begin/end pairs
        long pos, wall;
        double speed = 1;

        Clock(List<long[]> spanList, long start) {
            setSpans(spanList);
            pos = advance(start, 0);
            wall = System.currentTimeMillis();
        }

        void setSpans(List<long[]> list) {
            List<long[]> sorted = new ArrayList<>(list);
            java.util.Collections.sort(sorted, new java.util.Comparator<long[]>() {
                @Override
                public int compare(long[] a, long[] b) {
                    return Long.compare(a[0], b[0]);
                }
            });
            List<long[]> merged = new ArrayList<>();
            for (long[] s : sorted) {
                long[] last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
                if (last != null && s[0] <= last[1]) {
                    last[1] = Math.max(last[1], s[1]);
                } else {
                    merged.add(new long[]{s[0], s[1]});
                }
            }
            spans = new long[merged.size() * 2];
            for (int i = 0; i < merged.size(); i++) {
                spans[2 * i] = merged.get(i)[0];
                spans[2 * i + 1] = merged.get(i)[1];
            }
        }

        long now() {
            return advance(pos, (long) ((System.currentTimeMillis() - wall) * speed));
        }

        void rebase() {
            pos = now();
            wall = System.currentTimeMillis();
        }

        void setSpeed(double s) {
            rebase();
            speed = s;
        }

        void seek(long t) {
            pos = advance(t, 0);
            wall = System.currentTimeMillis();
        }

        void step(long ms) {
            rebase();
            pos = advance(pos, ms);
            speed = 0;
        }

        long advance(long p, long delta) {
            for (int i = 0; i < spans.length; i += 2) {
                if (spans[i + 1] <= p) {
                    continue;
                }
                if (p < spans[i]) {
                    p = spans[i];
                }
                long room = spans[i + 1] - p;
                if (delta <= room) {
                    return p + delta;
                }
                delta -= room;
                p = spans[i + 1];
            }
            return p + delta;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static SimSettings settings() {
        if (settings == null) {
            try {
                settings = SimSettings.load();
            } catch (IOException | JSONException | RuntimeException e) {
                System.err.println("JniHandler stand-in: no simulated devices: " + e);
                settings = new SimSettings();
            }
        }
        return settings;
    }

    private static long register(Object o) {
        long h = nextHandle++;
        handles.put(h, o);
        return h;
    }

    /** Threads with this name that do not keep the JVM alive. */
    static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** Runs r on the worker thread after delayMs, unless the SDK was initialised again since. */
    private static void post(long delayMs, final Runnable r) {
        synchronized (LOCK) {
            if (worker == null) {
                worker = Executors.newSingleThreadScheduledExecutor(daemonThreads("JniHandler-sim"));
            }
            final int e = epoch;
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        if (e != epoch) {
                            return;
                        }
                    }
                    try {
                        r.run();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        }
    }

    /** Writes each status to the session's out on the worker thread, after delayMs. */
    private static void tell(long delayMs, final Session s, final String... statuses) {
        post(delayMs, new Runnable() {
            @Override
            public void run() {
                for (String st : statuses) {
                    s.out.write(status(st));
                }
            }
        });
    }

    static String status(String s) {
        return json("status", s).toString();
    }

    static JSONObject json(Object... kv) {
        return put(new JSONObject(), kv);
    }

    /** Puts the key/value pairs into o. */
    static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static JSONObject parse(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Conn conn(long h) {
        Object o = handles.get(h);
        return o instanceof Conn ? (Conn) o : null;
    }

    private static Conn loggedIn(long h) {
        Conn c = conn(h);
        return c != null && c.loggedIn ? c : null;
    }

    /** The "channel" (param 715: "type") of the request on a logged-in device c, or null: no login, or a channel the user may not see. */
    private static SimSettings.Channel channel(Conn c, JSONObject p) {
        int i = p.optInt("channel", p.optInt("type"));
        if (c == null || i < 0 || i >= c.device.channels.size()) {
            return null;
        }
        SimSettings.Channel ch = c.device.channels.get(i);
        return c.mayUse(ch.index) ? ch : null;
    }

    /** Whether the login attempt seq of c is still the one going on. */
    private static boolean current(Conn c, int seq) {
        return c.seq == seq && conn(c.handle) == c;
    }

    static ChannelState state(SimSettings.Device d, int ch) {
        ChannelState[] s = deviceStates.get(d);
        if (s == null) {
            s = new ChannelState[d.channels.size()];
            for (int i = 0; i < s.length; i++) {
                s[i] = new ChannelState();
            }
            deviceStates.put(d, s);
        }
        return s[ch];
    }

    private static Session session(long h) {
        Object o = handles.get(h);
        return o instanceof Session ? (Session) o : null;
    }

    /** The clock behind a playback, a sync group or a local playback handle, or null. */
    private static Clock clockOf(long h) {
        Object o = handles.get(h);
        if (o instanceof Playback) {
            return ((Playback) o).clock();
        }
        if (o instanceof SyncGroup) {
            return ((SyncGroup) o).clock;
        }
        return o instanceof LocalPlay ? ((LocalPlay) o).clock : null;
    }

    private static long timeOf(long h) {
        Object o = handles.get(h);
        if (o instanceof LocalPlay) {
            return ((LocalPlay) o).mediaTime();
        }
        Clock c = clockOf(h);
        return c == null ? -1 : c.now();
    }

    /** The device at an IP address and media port, or with a P2P id. */
    private static SimSettings.Device findDevice(String addr, int port, boolean byIp) {
        for (SimSettings.Device d : settings().devices) {
            if (byIp ? addr.equals(d.ip) && port == d.mediaPort : d.p2pId.equalsIgnoreCase(addr)) {
                return d;
            }
        }
        return null;
    }

    private static void closeSession(Session s) {
        handles.remove(s.handle);
        if (s.rec != null) {
            finishRecording(s);
        }
        if (s instanceof Playback && ((Playback) s).group != null) {
            leaveGroup((Playback) s);
        }
        s.open = false;
    }

    /** Closes a preview or playback at the app's request; status "preivew closed". */
    private static void stop(Session s) {
        closeSession(s);
        tell(1, s, "preivew closed");
    }

    /**
     * A new session's first statuses: "start open stream", then "open stream success" and
     * "network frame arrieved" when it opened, else the failure status.
     */
    private static void opening(Session s, String failure) {
        if (s.open) {
            tell(2, s, "start open stream", "open stream success", "network frame arrieved");
        } else {
            tell(2, s, "start open stream", failure);
        }
    }

    // ------------------------------------------------------------------ init and login

    /**
     * DallaTiaApplication: initialises the SDK (its P2P server config is not needed here); (re)loads
     * the settings and drops all state.
     */
    public static int rs_sdk_wrapper_init(String serverJson) {
        SimHttpApi.stopAll();
        synchronized (LOCK) {
            epoch++;
            handles.clear();
            deviceStates.clear();
            settings = null;
            settings();
            return OK;
        }
    }

    /** DeviceLoginHelper: a new device handle (never 0). */
    public static long rs_create_device() {
        synchronized (LOCK) {
            Conn c = new Conn();
            c.handle = register(c);
            return c.handle;
        }
    }

    /**
     * DeviceLoginHelper: starts the login; the outcome comes later through cb.write({"status":...})
     * and device messages through cb.put(msgId, json).
     */
    public static int rs_device_login_ex(long dev, String json, HeaderSink cb) {
        final JSONObject p = parse(json);
        synchronized (LOCK) {
            final Conn c = conn(dev);
            if (c == null) {
                return DEVICE_NOT_FOUND;
            }
            c.cb = cb;
            final int seq = ++c.seq;
            post(2, new Runnable() {
                @Override
                public void run() {
                    login(c, seq, p);
                }
            });
            return OK;
        }
    }

    private static void login(final Conn c, final int seq, JSONObject p) {
        final HeaderSink cb;
        synchronized (LOCK) {
            if (!current(c, seq)) {
                return;
            }
            cb = c.cb;
        }
        cb.write(status("connecting"));
        String addr = p.optString("ip or id");
        boolean byIp = "ip".equals(p.optString("p2p type"));
        final SimSettings.Device d;
        synchronized (LOCK) {
            d = findDevice(addr, p.optInt("media port"), byIp);
        }
        if (d == null) {
            // Nobody answers at that address: the attempt ends and the device stays offline.
            post(5, new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        if (!current(c, seq)) {
                            return;
                        }
                    }
                    cb.write(status("close"));
                }
            });
            return;
        }
        if (!byIp) {
            cb.write(status("p2p mode"));
        }
        SimSettings.User user = d.user(p.optString("user"), p.optString("password"));
        if (user == null) {
            cb.write(status("user or password error"));
            return;
        }
        // The app asks for "protocol" "auto": a device that speaks the HTTP API logs in over it.
        boolean http = d.speaksHttpApi();
        int apiPort = 0;
        if (http) {
            try {
                apiPort = SimHttpApi.ensure(d);
            } catch (IOException e) {
                System.err.println("JniHandler stand-in: HTTP API of " + d.name + ": " + e);
                cb.write(status("unknown error"));
                return;
            }
        }
        JSONObject answer;
        List<String[]> messages = new ArrayList<>();
        synchronized (LOCK) {
            if (!current(c, seq)) {
                return;
            }
            int users = 0;
            for (Object o : handles.values()) {
                if (o instanceof Conn && ((Conn) o).loggedIn && ((Conn) o).device == d) {
                    users++;
                }
            }
            if (d.maxUsers > 0 && users >= d.maxUsers) {
                answer = null;
            } else {
                c.loggedIn = true;
                c.device = d;
                c.user = user;
                c.http = http;
                JSONObject info = json("ip", http || d.ip == null ? "127.0.0.1" : d.ip, "port", http ? apiPort : d.mediaPort,
                        "real_port", p.optInt("media port"), "real_ip_or_id", addr, "protocol", http ? "http" : "media");
                if (http) {
                    c.cookie = "sessionid=" + UUID.randomUUID().toString().replace("-", "");
                    c.token = UUID.randomUUID().toString().replace("-", "");
                    put(info, "cookie", c.cookie, "token", c.token, "channel_info", SimHttpApi.channelInfo(d),
                            "device_info", SimHttpApi.deviceInfo(d));
                }
                answer = json("status", "success", "info", info);
                messages.addAll(loginMessages(c));
            }
        }
        if (answer == null) {
            cb.write(status("max user"));
            return;
        }
        cb.write(answer.toString());
        for (String[] m : messages) {
            cb.put(m[0], m[1]);
        }
    }

    /** The login answer RSDevice, RSChannel and the live menu read (media protocol). */
    private static JSONObject loginRsp(SimSettings.Device d, SimSettings.User u) {
        int n = d.channels.size();
        long pageControl2 = 0;
        boolean ipc = "IPC".equals(d.type);
        for (SimSettings.Channel c : d.channels) {
            if (ipc) {
                pageControl2 |= (c.floodlight ? 1L << 27 : 0) | (c.siren ? 1L << 28 : 0) | (c.mobile ? 0 : 1L << 6);
            } else if (c.floodlight || c.siren) {
                pageControl2 |= 1L << 27;
            }
        }
        long[] words = new long[(n + 31) / 32 + 1];
        for (int i = 0; i < n; i++) {
            if (u.channelWords == null || (u.channelWords[i / 32] >> (i % 32) & 1) != 0) {
                words[i / 32] |= 1L << (i % 32);
            }
        }
        JSONArray ex = new JSONArray();
        for (int i = 1; i * 32 < n; i++) {
            ex.put(words[i]);
        }
        boolean any = false;
        for (long w : words) {
            any |= w != 0;
        }
        boolean ptz = false;
        for (SimSettings.Channel c : d.channels) {
            ptz |= c.ptz;
        }
        return json("DeviceName", d.name, "ChannelNum", n, "AnalogChNum", 0,
                "HighType", d.typeCode << 8, "PageControl", 1L << 11, "PageControl2", pageControl2,
                "UserSetRight", u.rights, "p2pId", d.p2pId, "MacAddr", d.mac,
                "PushType", d.pushType, "PtzHiddenFlag", ipc && !ptz ? 1 : 0,
                "UserPreview", any ? 1 : 0, "PreviewChannel", words[0], "PreviewChannel_EX", ex,
                "UserPlayBack", any ? 1 : 0, "PlayBackChannel", words[0], "PlayBackChannel_EX", ex);
    }

    /** A channel's bits in the "Abilities" of the channel status report (stream bits 0-2, PTZ 10, white light 26, loudspeaker 27). */
    private static long abilities(SimSettings.Channel c) {
        return (c.main ? 1 : 0) | (c.sub ? 2 : 0) | (c.mobile ? 4 : 0) | (c.ptz ? 1L << 10 : 0)
                | (c.floodlight ? 1L << 26 : 0) | (c.siren ? 1L << 27 : 0);
    }

    /** Messages a device pushes right after a login: channel states and names (HTTP API: its name), light/siren state. */
    private static List<String[]> loginMessages(Conn c) {
        List<String[]> out = new ArrayList<>();
        SimSettings.Device d = c.device;
        if (!c.http) {
            if ("NVR".equals(d.type)) {
                JSONArray report = new JSONArray();
                for (SimSettings.Channel ch : d.channels) {
                    report.put(json("chn", ch.index, "CurChnState", ch.online ? 2 : 0, "chnName_EX", ch.name,
                            "u8WirelessIpcType", 0, "Abilities", abilities(ch), "AbilitiesEx", 0,
                            "VLossState", ch.online ? 0 : 1, "ProtocolType", 0));
                }
                out.add(new String[]{"MsgRemoteCHStatusReq", report.toString()});
            } else {
                // RSDevice names an IPC's channels "Channel01"...; the device tells the names it has.
                for (SimSettings.Channel ch : d.channels) {
                    out.add(new String[]{"MsgChNameChange", json("chn", ch.index, "Name", ch.name).toString()});
                }
            }
        } else {
            // The HTTP login answer has no name: the device tells it in a system alarm (DeviceAlarmHandler).
            JSONObject name = json("system_alarm", new JSONArray().put(json("device_name", d.name)));
            out.add(new String[]{"MsgHttpAlarmInfo",
                    json("result", "success", "data", json("alarm_list", new JSONArray().put(name))).toString()});
        }
        for (SimSettings.Channel ch : d.channels) {
            if (ch.floodlight || ch.siren) {
                out.add(alarmStateMessage(c, ch.index));
            }
        }
        return out;
    }

    /** The floodlight/siren state message for one channel, in the login's protocol. */
    private static String[] alarmStateMessage(Conn c, int ch) {
        ChannelState s = state(c.device, ch);
        if (!c.http) {
            return new String[]{"MsgDevPreviewChangeReport",
                    json("chn", ch, "AudioAlarmSwitch", s.siren ? 1 : 0, "FloodLightMode", s.floodlight ? 1 : 0).toString()};
        }
        JSONObject alarm = json("channel", SimHttpApi.channelId(ch), "Floodlight_AudioAlarm",
                json("floodlight_switch", s.floodlight, "audioAlarm_switch", s.siren));
        JSONObject list = json("channel_alarm", new JSONArray().put(alarm));
        return new String[]{"MsgHttpAlarmInfo",
                json("result", "success", "data", json("alarm_list", new JSONArray().put(list))).toString()};
    }

    /** Tells every client logged in to the device about a changed floodlight/siren state. */
    static void notifyAlarmState(SimSettings.Device d, final int ch) {
        for (Object o : handles.values()) {
            if (o instanceof Conn && ((Conn) o).loggedIn && ((Conn) o).device == d) {
                final Conn c = (Conn) o;
                final HeaderSink cb = c.cb;
                final String[] m = alarmStateMessage(c, ch);
                post(1, new Runnable() {
                    @Override
                    public void run() {
                        cb.put(m[0], m[1]);
                    }
                });
            }
        }
    }

    /** RSDevice: the login answer of a device logged in (JSON), or "" when there is none. */
    public static String rs_get_login_rsp(long dev) {
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            return c == null ? "" : loginRsp(c.device, c.user).toString();
        }
    }

    /** RSDevice.logout: ends the login and every session, search and HTTP session on it. */
    public static int rs_device_logout(long dev) {
        synchronized (LOCK) {
            Conn c = conn(dev);
            if (c == null) {
                return DEVICE_NOT_FOUND;
            }
            c.seq++;
            for (Object o : new ArrayList<>(handles.values())) {
                if (o instanceof Session && ((Session) o).conn == c) {
                    closeSession((Session) o);
                } else if (o instanceof Search && ((Search) o).conn == c) {
                    ((Search) o).cancelled = true;
                    handles.remove(((Search) o).handle);
                }
            }
            c.loggedIn = false;
            c.cookie = null;
            c.token = null;
            return OK;
        }
    }

    /** RSDevice.logout: frees the device handle. */
    public static int rs_destroy_device(long dev) {
        int r = rs_device_logout(dev);
        synchronized (LOCK) {
            handles.remove(dev);
        }
        return r;
    }

    /** HTTP API: the login whose cookie and token the request carries, for the device the server belongs to. */
    static Conn httpConn(SimSettings.Device d, String cookie, String token) {
        for (Object o : handles.values()) {
            if (o instanceof Conn) {
                Conn c = (Conn) o;
                if (c.loggedIn && c.http && c.device == d && c.token.equals(token) && c.cookie.equals(cookie)) {
                    return c;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ LAN search

    /** OnlineSearchModel: reports each simulated device with an IP address through cb.write(json), then cb.write(null). */
    public static int rs_search_device(String json, final MessageSink cb) {
        final List<String> found = new ArrayList<>();
        synchronized (LOCK) {
            for (SimSettings.Device d : settings().devices) {
                if (d.ip != null) {
                    found.add(json("device name", d.name, "device type", d.type, "ip", d.ip,
                            "media port", String.valueOf(d.mediaPort), "p2p id", d.p2pId).toString());
                }
            }
        }
        post(2, new Runnable() {
            @Override
            public void run() {
                for (String f : found) {
                    cb.write(f);
                }
            }
        });
        post(LAN_SEARCH_MS, new Runnable() {
            @Override
            public void run() {
                cb.write(null);
            }
        });
        return OK;
    }

    // ------------------------------------------------------------------ live preview

    /**
     * LivePreviewPresenter: opens a channel's stream ({"channel", "stream type"}); returns the
     * session, or 0. Statuses: "start open stream", then "open stream success" and "network frame
     * arrieved", or "open stream failed" for an offline channel.
     */
    public static long rs_start_preview(long dev, String json, TraceSink cb) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null || !ch.hasStream(SimSettings.streamName(p.optString("stream type", "sub stream")))) {
                return 0;
            }
            Preview s = new Preview();
            s.conn = c;
            s.channel = ch;
            s.out = cb::write;
            s.open = ch.online;
            s.handle = register(s);
            opening(s, "open stream failed");
            return s.handle;
        }
    }

    /** LivePreviewPresenter: closes a preview (and ends its recording); status "preivew closed". */
    public static int rs_stop_preview(long session) {
        synchronized (LOCK) {
            Object o = handles.get(session);
            if (!(o instanceof Preview)) {
                return SESSION_NOT_FOUND;
            }
            stop((Preview) o);
            return OK;
        }
    }

    /** LivePreviewPresenter: {"stream type": "main stream" | "sub stream" | "mobile stream"}. */
    public static int rs_switch_stream_type(long session, String json) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Object o = handles.get(session);
            if (!(o instanceof Preview)) {
                return SESSION_NOT_FOUND;
            }
            Preview s = (Preview) o;
            if (!s.channel.hasStream(SimSettings.streamName(p.optString("stream type")))) {
                return NOT_SUPPORT;
            }
            if (s.open) {
                tell(1, s, "network frame arrieved");
            }
            return OK;
        }
    }

    /** Preview, remote and local playback: audio on (needs an open stream). */
    public static int rs_open_sound(long session) {
        synchronized (LOCK) {
            Session s = session(session);
            if (s == null) {
                return SESSION_NOT_FOUND;
            }
            return s.open ? OK : FAIL;
        }
    }

    /** Preview, remote and local playback: audio off. */
    public static int rs_close_sound(long session) {
        synchronized (LOCK) {
            return session(session) == null ? SESSION_NOT_FOUND : OK;
        }
    }

    /** OpenGLSurfaceView: a zoom/pan gesture on a session's picture, which is not drawn here. */
    public static int rs_video_mouse_event(float x, float y, float multi, int gestureState, long session) {
        synchronized (LOCK) {
            return session(session) == null ? SESSION_NOT_FOUND : OK;
        }
    }

    /** CaptureRecorder, RecordPlayFragment: {"picture name": path} gets a JPEG of the session's current picture. */
    public static int rs_capture_picture(long session, String json) {
        String path = parse(json).optString("picture name");
        String device;
        int ch;
        long t;
        synchronized (LOCK) {
            Session s = session(session);
            if (s == null) {
                return SESSION_NOT_FOUND;
            }
            if (!s.open) {
                return FAIL; // no picture without a stream
            }
            device = s.deviceName();
            ch = s.channelIndex();
            t = s.mediaTime();
        }
        try {
            SimMedia.writeSnapshot(path, device, ch, t);
            return OK;
        } catch (IOException e) {
            return FILE_ACCESS;
        }
    }

    /**
     * CaptureRecorder (live), RecordController (remote playback): {"file name", "picture name"}
     * starts a recording: the cover picture now, the record file (begin/end time in ms) now and
     * again at rs_stop_record.
     */
    public static int rs_start_record(long session, String json) {
        JSONObject p = parse(json);
        String file = p.optString("file name");
        synchronized (LOCK) {
            Session s = session(session);
            if (s == null) {
                return SESSION_NOT_FOUND;
            }
            if (!s.open || s.rec != null) {
                return FAIL;
            }
            long begin = s.mediaTime();
            try {
                SimMedia.writeSnapshot(p.optString("picture name"), s.deviceName(), s.channelIndex(), begin);
                SimMedia.writeRecord(file, begin, begin);
            } catch (IOException e) {
                return FILE_ACCESS;
            }
            s.rec = new Recording();
            s.rec.file = file;
            s.rec.begin = begin;
            return OK;
        }
    }

    /** Ends the session's recording; rs_fail when none runs. */
    public static int rs_stop_record(long session) {
        synchronized (LOCK) {
            Session s = session(session);
            if (s == null) {
                return SESSION_NOT_FOUND;
            }
            if (s.rec == null) {
                return FAIL;
            }
            return finishRecording(s);
        }
    }

    private static int finishRecording(Session s) {
        Recording r = s.rec;
        s.rec = null;
        try {
            SimMedia.writeRecord(r.file, r.begin, Math.max(r.begin, s.mediaTime()));
            return OK;
        } catch (IOException e) {
            return FILE_ACCESS;
        }
    }

    // ------------------------------------------------------------------ PTZ

    /**
     * PtzNormalTask / PtzPresetTask: {"ptz type": "normal", "channel", "operation", "flag", "speed"}
     * or {"ptz type": "preset", "channel", "operation": "set"|"clear"|"call", "index"}.
     */
    public static int rs_ptz_control(long dev, String json) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null) {
                return c == null ? NEED_LOGIN : PARAM;
            }
            if ("preset".equals(p.optString("ptz type"))) {
                return ptzPreset(c.device, ch, p.optString("operation"), p.optInt("index"));
            }
            return ptzNormal(ch, p.optString("operation"));
        }
    }

    /** A move, zoom, focus, iris or scan: refused where the channel has no such control. */
    static int ptzNormal(SimSettings.Channel ch, String operation) {
        String op = operation.toLowerCase(Locale.ROOT);
        if (!ch.ptz || (op.startsWith("zoom") && !ch.zoom) || (op.startsWith("focus") && !ch.focus)
                || (op.startsWith("iris") && !ch.iris)) {
            return NOT_SUPPORT;
        }
        return OK;
    }

    /** Presets 1..255 per channel: set keeps one, call finds it (rs_fail when unset), clear forgets it. */
    static int ptzPreset(SimSettings.Device d, SimSettings.Channel ch, String operation, int index) {
        if (!ch.ptz) {
            return NOT_SUPPORT;
        }
        if (index < 1 || index > 255) {
            return PARAM;
        }
        String op = operation.toLowerCase(Locale.ROOT);
        Set<Integer> presets = state(d, ch.index).presets;
        if (op.contains("clear")) {
            return presets.remove(index) ? OK : FAIL;
        }
        if (op.contains("call")) {
            return presets.contains(index) ? OK : FAIL;
        }
        presets.add(index);
        return OK;
    }

    // ------------------------------------------------------------------ param 715 (floodlight, siren)

    /** FloodlightAlarmParamTask: param 715 of channel "type" gives {"FloodLightMode", "AudioAlarmSwitch"} (ints), or "". */
    public static String rs_query_param(long dev, String json) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null || (!ch.floodlight && !ch.siren)) {
                return "";
            }
            ChannelState s = state(c.device, ch.index);
            return json("FloodLightMode", s.floodlight ? 1 : 0, "AudioAlarmSwitch", s.siren ? 1 : 0).toString();
        }
    }

    /** FloodlightAlarmParamTask: sets param 715 of channel "type" from the value JSON; clients get the new state. */
    public static int rs_set_param(long dev, String json, String value) {
        JSONObject p = parse(json), v = parse(value);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null) {
                return c == null ? NEED_LOGIN : PARAM;
            }
            ChannelState s = state(c.device, ch.index);
            boolean flood = v.optInt("FloodLightMode") != 0, siren = v.optInt("AudioAlarmSwitch") != 0;
            if ((flood != s.floodlight && !ch.floodlight) || (siren != s.siren && !ch.siren)) {
                return NOT_SUPPORT;
            }
            s.floodlight = flood;
            s.siren = siren;
            notifyAlarmState(c.device, ch.index);
            return OK;
        }
    }

    // ------------------------------------------------------------------ record search

    /**
     * PlaybackSearchPresenter: {"channel", "stream type", "record type", "time": "yyyy-MM"} gives
     * cb.writeLine({"day": "N"}) for each day of the month with records, then "Month serach over".
     */
    public static long rs_search_record_by_month(long dev, String json, final PairSink cb) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null) {
                return 0;
            }
            String stream = SimSettings.streamName(p.optString("stream type"));
            int mask = SimSettings.typeMask(p.optInt("record type"));
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(SimSettings.parseTime(p.optString("time").substring(0, 7) + "-01"));
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<String> lines = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (int day = 1; day <= days; day++) {
                cal.set(Calendar.DAY_OF_MONTH, day);
                long start = cal.getTimeInMillis();
                if (!SimSettings.records(c.device, ch, start, SimSettings.nextDay(start), mask, stream, now).isEmpty()) {
                    lines.add(json("day", String.valueOf(day)).toString());
                }
            }
            lines.add("Month serach over");
            return report(c, lines, cb::writeLine);
        }
    }

    /**
     * DaySearch: {"channel", "stream type", "record type", "begin time", "end time"} gives one
     * record per cb.write, in time order ({"time": "begin - end", "type", "channel"}), then "Day serach over".
     */
    public static long rs_search_record_by_day(long dev, String json, final PairSink cb) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null) {
                return 0;
            }
            List<String> lines = new ArrayList<>();
            for (SimSettings.Span r : records(c, ch, p)) {
                lines.add(json("time", SimSettings.formatTime(r.begin) + " - " + SimSettings.formatTime(r.end),
                        "type", r.type, "channel", ch.index).toString());
            }
            lines.add("Day serach over");
            return report(c, lines, cb::write);
        }
    }

    /** The channel's records of the "stream type" and "record type" from "begin time" to "end time". */
    private static List<SimSettings.Span> records(Conn c, SimSettings.Channel ch, JSONObject p) {
        return SimSettings.records(c.device, ch, SimSettings.parseTime(p.optString("begin time")),
                SimSettings.parseTime(p.optString("end time")), SimSettings.typeMask(p.optInt("record type")),
                SimSettings.streamName(p.optString("stream type")), System.currentTimeMillis());
    }

    /** Starts a search that writes the lines to out one by one until it is stopped; returns its handle. */
    private static long report(Conn c, final List<String> lines, final TextSink out) {
        final Search s = new Search();
        s.conn = c;
        s.handle = register(s);
        post(2, new Runnable() {
            @Override
            public void run() {
                for (String line : lines) {
                    if (cancelled(s)) {
                        return;
                    }
                    out.write(line);
                }
            }
        });
        return s.handle;
    }

    private static boolean cancelled(Search s) {
        synchronized (LOCK) {
            return s.cancelled;
        }
    }

    /** DaySearch: stops a month or day search; nothing more is reported for it. */
    public static int rs_stop_search_record(long search) {
        synchronized (LOCK) {
            Object o = handles.get(search);
            if (!(o instanceof Search)) {
                return SESSION_NOT_FOUND;
            }
            ((Search) o).cancelled = true;
            handles.remove(search);
            return OK;
        }
    }

    // ------------------------------------------------------------------ remote playback

    /**
     * DaySearchHandler: plays a channel's records from "begin time" to "end time" (of "record type"
     * and "stream type"). Statuses: "start open stream", then "open stream success" and "network
     * frame arrieved", or "record no data".
     */
    public static long rs_start_remote_playback(long dev, String json, TextSink cb) {
        JSONObject p = parse(json);
        synchronized (LOCK) {
            Conn c = loggedIn(dev);
            SimSettings.Channel ch = channel(c, p);
            if (ch == null) {
                return 0;
            }
            List<long[]> spans = new ArrayList<>();
            for (SimSettings.Span r : records(c, ch, p)) {
                spans.add(new long[]{r.begin, r.end});
            }
            Playback s = new Playback();
            s.conn = c;
            s.channel = ch;
            s.out = cb;
            s.spans = spans;
            s.clock = new Clock(spans, SimSettings.parseTime(p.optString("begin time")));
            s.open = !spans.isEmpty();
            s.handle = register(s);
            opening(s, "record no data");
            return s.handle;
        }
    }

    /** PlaybackManager, LocalPlaybackController: stops a remote playback, a sync group or a local playback. */
    public static int rs_stop_playback(long handle) {
        synchronized (LOCK) {
            Object o = handles.get(handle);
            if (o instanceof SyncGroup) {
                SyncGroup g = (SyncGroup) o;
                handles.remove(handle);
                for (Playback m : new ArrayList<>(g.members)) {
                    leaveGroup(m);
                }
                return OK;
            }
            if (!(o instanceof Playback) && !(o instanceof LocalPlay)) {
                return SESSION_NOT_FOUND;
            }
            stop((Session) o);
            return OK;
        }
    }

    /** PlaybackManager: the playback position "yyyy-MM-dd HH:mm:ss" of a playback or sync group, or "". */
    public static String rs_get_current_time(long handle) {
        synchronized (LOCK) {
            long t = timeOf(handle);
            return t < 0 ? "" : SimSettings.formatTime(t);
        }
    }

    /** PlaybackTimerViewModel: the playback position in ms, or 0 when the handle is unknown. */
    public static long rs_get_current_time_millisecond(long handle) {
        synchronized (LOCK) {
            long t = timeOf(handle);
            return t < 0 ? 0 : t;
        }
    }

    /** ScalerTimeBar, LocalPlaybackController: moves a playback to "yyyy-MM-dd HH:mm:ss" (a local play: of its file's clock). */
    public static int rs_seek_by_time(long handle, String time) {
        long t = SimSettings.parseTime(time);
        synchronized (LOCK) {
            Clock c = clockOf(handle);
            if (c == null) {
                return SESSION_NOT_FOUND;
            }
            Object o = handles.get(handle);
            c.seek(o instanceof LocalPlay ? SimSettings.wallClock(t) : t);
            if (o instanceof LocalPlay) {
                ((LocalPlay) o).ended = false;
                scheduleEnd((LocalPlay) o);
            }
            return OK;
        }
    }

    /**
     * PlaybackManager, LocalPlaybackController: {"operation type": "pause" | "normal" | "N times
     * faster" | "N times slower" | "single frame"} on a playback, sync group or local playback.
     */
    public static int rs_set_play_mode(long handle, String json) {
        String mode = parse(json).optString("operation type");
        synchronized (LOCK) {
            Clock c = clockOf(handle);
            if (c == null) {
                return SESSION_NOT_FOUND;
            }
            Matcher m = SPEED.matcher(mode);
            if ("pause".equals(mode)) {
                c.setSpeed(0);
            } else if ("normal".equals(mode)) {
                c.setSpeed(1);
            } else if ("single frame".equals(mode)) {
                c.step(FRAME_MS);
            } else if (m.matches()) {
                int n = Integer.parseInt(m.group(1));
                c.setSpeed("faster".equals(m.group(2)) ? n : 1.0 / n);
            } else {
                return PARAM;
            }
            Object o = handles.get(handle);
            if (o instanceof LocalPlay) {
                scheduleEnd((LocalPlay) o);
            }
            return OK;
        }
    }

    /** DaySearchHandler: {"sess": [{"session": id}, ...], "size": n} plays those sessions on one clock; returns the group. */
    public static long rs_start_sync_playback(String json) {
        JSONArray sess = parse(json).optJSONArray("sess");
        synchronized (LOCK) {
            SyncGroup g = new SyncGroup();
            for (int i = 0; i < sess.length(); i++) {
                Object o = handles.get(sess.optJSONObject(i).optLong("session"));
                if (o instanceof Playback) {
                    g.members.add((Playback) o);
                }
            }
            if (g.members.isEmpty()) {
                return 0;
            }
            long start = g.members.get(0).clock().now();
            for (Playback m : g.members) {
                if (m.group != null) {
                    leaveGroup(m);
                }
                m.group = g;
            }
            g.clock = new Clock(unionSpans(g), start);
            g.handle = register(g);
            return g.handle;
        }
    }

    /** DaySearchHandler: a playback session joins the sync group at the group's position. */
    public static int rs_sync_playback_add_session(long group, long session) {
        synchronized (LOCK) {
            Object g = handles.get(group), s = handles.get(session);
            if (!(g instanceof SyncGroup) || !(s instanceof Playback)) {
                return SESSION_NOT_FOUND;
            }
            Playback pb = (Playback) s;
            SyncGroup sg = (SyncGroup) g;
            if (pb.group == sg) {
                return OK;
            }
            if (pb.group != null) {
                leaveGroup(pb);
            }
            pb.group = sg;
            sg.members.add(pb);
            long at = sg.clock.now();
            sg.clock.setSpans(unionSpans(sg));
            sg.clock.seek(at);
            return OK;
        }
    }

    /** PlaybackManager: a session leaves the sync group and plays on alone from the group's position. */
    public static int rs_sync_playback_del_session(long group, long session) {
        synchronized (LOCK) {
            Object g = handles.get(group), s = handles.get(session);
            if (!(g instanceof SyncGroup) || !(s instanceof Playback) || ((Playback) s).group != g) {
                return SESSION_NOT_FOUND;
            }
            leaveGroup((Playback) s);
            return OK;
        }
    }

    private static void leaveGroup(Playback pb) {
        SyncGroup g = pb.group;
        pb.group = null;
        g.members.remove(pb);
        pb.clock.seek(g.clock.now());
        pb.clock.speed = g.clock.speed;
        if (!g.members.isEmpty()) {
            long at = g.clock.now();
            g.clock.setSpans(unionSpans(g));
            g.clock.seek(at);
        }
    }

    private static List<long[]> unionSpans(SyncGroup g) {
        List<long[]> all = new ArrayList<>();
        for (Playback m : g.members) {
            all.addAll(m.spans);
        }
        return all;
    }

    // ------------------------------------------------------------------ local playback

    /**
     * PlaybackTimerViewModel: plays a record file this stand-in wrote ({"file name"}); cb gets
     * {"status": "file play end"} once the file's span has played. Returns 0 for other files.
     */
    public static long rs_start_local_playback(String json, TextSink cb) {
        long[] span = SimMedia.readRecord(parse(json).optString("file name"));
        if (span == null) {
            return 0;
        }
        synchronized (LOCK) {
            LocalPlay s = new LocalPlay();
            s.out = cb;
            s.end = span[1];
            List<long[]> spans = new ArrayList<>();
            spans.add(span);
            s.clock = new Clock(spans, span[0]);
            s.open = true;
            s.handle = register(s);
            scheduleEnd(s);
            return s.handle;
        }
    }

    /** Reports "file play end" when the local playback's clock reaches the end of the file. */
    private static void scheduleEnd(final LocalPlay s) {
        final int token = ++s.endToken;
        long now = s.clock.now();
        if (now < s.end && s.clock.speed <= 0) {
            return;
        }
        long delay = now >= s.end ? 0 : (long) Math.ceil((s.end - now) / s.clock.speed);
        post(delay, new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (handles.get(s.handle) != s || s.endToken != token || s.ended) {
                        return;
                    }
                    if (s.clock.now() < s.end) {
                        scheduleEnd(s);
                        return;
                    }
                    s.ended = true;
                }
                s.out.write(status("file play end"));
            }
        });
    }

    /** PlaybackTimerViewModel: {"begin time millisecond", "end time millisecond"} of a record file this stand-in wrote, or "". */
    public static String rs_get_file_time(String file) {
        long[] span = SimMedia.readRecord(file);
        return span == null ? "" : json("begin time millisecond", span[0], "end time millisecond", span[1]).toString();
    }
}
