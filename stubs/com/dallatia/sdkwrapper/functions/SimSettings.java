/*
 * Part of the stand-in for the native device SDK (see JniHandler): the simulated devices read from
 * the settings file, and the recording schedule that yields their records. Not vendor code.
 */
package com.dallatia.sdkwrapper.functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The simulated devices. Settings: classpath resource /jnihandler-devices.json, or -Djnihandler.devices=path. */
final class SimSettings {
    static final String RESOURCE = "/jnihandler-devices.json";
    static final String PROPERTY = "jnihandler.devices";

    /** Record type values as the project's time bar and record type menu use them. */
    static final int NORMAL = 1, ALARM = 2, MOTION = 4, IO = 8, INTELLIGENT = 128, PIR = 65536, SMART = 524288;
    static final int ALL_TYPES = -1;

    final List<Device> devices = new ArrayList<>();
    int lanSearchMillis = 20;

    static final class User {
        String name, password;
        long rights = 0xFFFFFFFFL;
        long[] channelWords; // null: every channel
    }

    static final class Rule {
        String days = "daily";
        Set<Integer> weekdays = new HashSet<>(), monthDays = new HashSet<>();
        int fromMin, toMin, type;
    }

    static final class Channel {
        int index;
        String name;
        boolean online = true, main = true, sub = true, mobile = true;
        boolean ptz, zoom, focus, iris, floodlight, siren;
        int speedMin = 1, speedMax = 8;
        Set<String> recordStreams = new HashSet<>();
        List<Rule> schedule = new ArrayList<>();

        boolean hasStream(String stream) {
            return "main".equals(stream) ? main : "sub".equals(stream) ? sub : "mobile".equals(stream) && mobile;
        }
    }

    static final class Device {
        String name, type, ip, p2pId, mac;
        int typeCode, mediaPort, pushType, maxUsers, analog, apiPort = -1;
        String apiVersion;
        boolean lan = true, pageControl = true, wireless;
        long since;
        final List<User> users = new ArrayList<>();
        final List<Channel> channels = new ArrayList<>();

        boolean speaksHttpApi() {
            return apiPort >= 0;
        }

        User user(String name, String password) {
            for (User u : users) {
                if (u.name.equals(name) && u.password.equals(password)) {
                    return u;
                }
            }
            return null;
        }
    }

    static SimSettings load() throws IOException, JSONException {
        String path = System.getProperty(PROPERTY);
        InputStream in;
        if (path != null && !path.isEmpty()) {
            in = new FileInputStream(new File(path));
        } else {
            in = JniHandler.class.getResourceAsStream(RESOURCE);
            if (in == null && Thread.currentThread().getContextClassLoader() != null) {
                in = Thread.currentThread().getContextClassLoader().getResourceAsStream(RESOURCE.substring(1));
            }
            if (in == null) {
                throw new IOException("settings not found: classpath " + RESOURCE + " (or set -D" + PROPERTY + ")");
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return parse(new JSONObject(new String(out.toByteArray(), "UTF-8")));
        } finally {
            in.close();
        }
    }

    static SimSettings parse(JSONObject root) throws JSONException {
        SimSettings s = new SimSettings();
        s.lanSearchMillis = root.optInt("lanSearchMillis", 20);
        JSONArray list = root.getJSONArray("devices");
        for (int i = 0; i < list.length(); i++) {
            s.devices.add(parseDevice(list.getJSONObject(i)));
        }
        return s;
    }

    private static Device parseDevice(JSONObject o) throws JSONException {
        Device d = new Device();
        d.name = o.getString("name");
        d.type = o.optString("type", "DVR").toUpperCase(Locale.ROOT);
        d.typeCode = typeCode(d.type);
        d.ip = o.has("ip") ? o.getString("ip") : null;
        d.mediaPort = o.optInt("mediaPort", 9000);
        d.p2pId = o.has("p2pId") ? o.getString("p2pId") : null;
        d.mac = o.optString("mac", "00:00:00:00:00:00");
        d.pushType = o.optInt("pushType", 5);
        d.maxUsers = o.optInt("maxUsers", 0);
        d.lan = o.optBoolean("lan", d.ip != null);
        d.pageControl = o.optBoolean("pageControl", true);
        d.wireless = o.optBoolean("wireless", false);
        d.since = dayStart(parseDate(o.optString("recordsSince", "2024-01-01")));
        JSONObject api = o.optJSONObject("httpApi");
        if (api != null) {
            d.apiPort = api.getInt("port");
            d.apiVersion = api.optString("version", "1.0");
        }
        JSONArray users = o.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            User user = new User();
            user.name = u.getString("user");
            user.password = u.getString("password");
            JSONArray rights = u.optJSONArray("rights");
            if (rights != null) {
                user.rights = 0;
                for (int k = 0; k < rights.length(); k++) {
                    user.rights |= 1L << rights.getInt(k);
                }
            }
            JSONArray chs = u.optJSONArray("channels");
            if (chs != null) {
                user.channelWords = new long[8];
                for (int k = 0; k < chs.length(); k++) {
                    int c = chs.getInt(k);
                    user.channelWords[c / 32] |= 1L << (c % 32);
                }
            }
            d.users.add(user);
        }
        JSONArray chs = o.getJSONArray("channels");
        for (int i = 0; i < chs.length(); i++) {
            d.channels.add(parseChannel(chs.getJSONObject(i), i));
        }
        // A DVR's channels are analog; NVR and IPC channels are IP channels.
        d.analog = o.optInt("analogChannels", "DVR".equals(d.type) ? d.channels.size() : 0);
        return d;
    }

    private static Channel parseChannel(JSONObject o, int index) throws JSONException {
        Channel c = new Channel();
        c.index = index;
        c.name = o.optString("name", String.format(Locale.ROOT, "Channel%02d", index + 1));
        c.online = o.optBoolean("online", true);
        JSONArray streams = o.optJSONArray("streams");
        if (streams != null) {
            c.main = c.sub = c.mobile = false;
            for (int i = 0; i < streams.length(); i++) {
                String st = streamName(streams.getString(i));
                c.main |= "main".equals(st);
                c.sub |= "sub".equals(st);
                c.mobile |= "mobile".equals(st);
            }
        }
        Object ptz = o.opt("ptz");
        if (ptz instanceof JSONObject) {
            JSONObject p = (JSONObject) ptz;
            c.ptz = true;
            c.zoom = p.optBoolean("zoom", true);
            c.focus = p.optBoolean("focus", true);
            c.iris = p.optBoolean("iris", true);
            JSONArray speed = p.optJSONArray("speed");
            if (speed != null) {
                c.speedMin = speed.getInt(0);
                c.speedMax = speed.getInt(1);
            }
        } else if (Boolean.TRUE.equals(ptz)) {
            c.ptz = c.zoom = c.focus = c.iris = true;
        }
        c.floodlight = o.optBoolean("floodlight", false);
        c.siren = o.optBoolean("siren", false);
        JSONArray rs = o.optJSONArray("recordStreams");
        for (int i = 0; rs != null && i < rs.length(); i++) {
            c.recordStreams.add(streamName(rs.getString(i)));
        }
        if (rs == null) {
            c.recordStreams.add("main");
            c.recordStreams.add("sub");
            c.recordStreams.add("mobile");
        }
        JSONArray sched = o.optJSONArray("schedule");
        for (int i = 0; sched != null && i < sched.length(); i++) {
            c.schedule.add(parseRule(sched.getJSONObject(i)));
        }
        return c;
    }

    private static Rule parseRule(JSONObject o) throws JSONException {
        Rule r = new Rule();
        Object days = o.opt("days");
        if (days instanceof JSONArray) {
            JSONArray a = (JSONArray) days;
            r.days = "list";
            for (int i = 0; i < a.length(); i++) {
                Object v = a.get(i);
                if (v instanceof Number) {
                    r.monthDays.add(((Number) v).intValue());
                } else {
                    r.weekdays.add(weekday(v.toString()));
                }
            }
        } else if (days != null) {
            r.days = days.toString().toLowerCase(Locale.ROOT);
            if (!r.days.equals("daily") && !r.days.equals("weekdays") && !r.days.equals("weekends")) {
                throw new JSONException("days: daily, weekdays, weekends or a list, not " + days);
            }
        }
        r.fromMin = minutes(o.getString("from"));
        r.toMin = minutes(o.getString("to"));
        if (r.toMin <= r.fromMin) {
            throw new JSONException("schedule span must end after it starts: " + o);
        }
        Object type = o.opt("type");
        r.type = type instanceof Number ? ((Number) type).intValue() : typeValue(type == null ? "normal" : type.toString());
        if (r.type <= 0) {
            throw new JSONException("unknown record type: " + type);
        }
        return r;
    }

    static int typeCode(String type) {
        switch (type) {
            case "DVR": return 0;
            case "MVR": return 1;
            case "INTEL": return 2;
            case "NVR": return 3;
            case "IPC": return 4;
            case "MDVR": return 6;
            default: throw new IllegalArgumentException("device type: DVR, NVR, IPC, MDVR, MVR or INTEL, not " + type);
        }
    }

    /** "main stream", "Main", "sub stream", "mobile stream"... to main / sub / mobile; null if none. */
    static String streamName(String s) {
        String n = s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
        if (n.startsWith("main")) return "main";
        if (n.startsWith("sub")) return "sub";
        if (n.startsWith("mobile")) return "mobile";
        return null;
    }

    static int typeValue(String name) {
        switch (name.trim().toLowerCase(Locale.ROOT)) {
            case "normal": return NORMAL;
            case "alarm": return ALARM;
            case "motion": return MOTION;
            case "io": case "i/o": return IO;
            case "intelligent": case "intelligence": return INTELLIGENT;
            case "pir": return PIR;
            case "smart": return SMART;
            case "all": return ALL_TYPES;
            default: return 0;
        }
    }

    /**
     * The "record type" of a search or playback: a number (the record type menu's values, -1 or 0
     * for all, bits combine) or text (a number, "all", or names such as "normal,motion").
     * Returns 0 when it cannot be read.
     */
    static int typeMask(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return ALL_TYPES;
        }
        if (v instanceof Number) {
            int m = ((Number) v).intValue();
            return m <= 0 ? ALL_TYPES : m;
        }
        String s = v.toString().trim();
        if (s.isEmpty()) {
            return ALL_TYPES;
        }
        try {
            int m = Integer.parseInt(s);
            return m <= 0 ? ALL_TYPES : m;
        } catch (NumberFormatException ignored) {
            // names
        }
        int mask = 0;
        for (String part : s.split("[,|+ ]+")) {
            int t = typeValue(part);
            if (t == ALL_TYPES) {
                return ALL_TYPES;
            }
            if (t == 0) {
                return 0;
            }
            mask |= t;
        }
        return mask;
    }

    static boolean typeMatches(int type, int mask) {
        if (mask == ALL_TYPES || (type & mask) != 0) {
            return true;
        }
        // The menu's "intelligent" entry stands for every intelligent kind of record.
        return (mask & INTELLIGENT) != 0 && (type == 512 || type == 1024 || type == 2048);
    }

    private static int weekday(String s) {
        String[] names = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
        String n = s.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < names.length; i++) {
            if (n.startsWith(names[i])) {
                return Calendar.SUNDAY + i;
            }
        }
        throw new IllegalArgumentException("weekday: " + s);
    }

    private static int minutes(String hhmm) throws JSONException {
        String[] p = hhmm.trim().split(":");
        int h = Integer.parseInt(p[0]), m = p.length > 1 ? Integer.parseInt(p[1]) : 0;
        if (h < 0 || m < 0 || m > 59 || h * 60 + m > 24 * 60) {
            throw new JSONException("time of day: " + hhmm);
        }
        return h * 60 + m;
    }

    // ---- dates (the device's local time, as the app formats "yyyy-MM-dd HH:mm:ss") ----

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setLenient(false);
        return f;
    }

    static String formatTime(long ms) {
        return format("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; -1 if none fits. */
    static long parseTime(String s) {
        if (s == null) {
            return -1;
        }
        String t = s.trim();
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                if (t.length() == p.length()) {
                    return format(p).parse(t).getTime();
                }
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return -1;
    }

    private static long parseDate(String s) throws JSONException {
        long t = parseTime(s);
        if (t < 0) {
            throw new JSONException("date: " + s);
        }
        return t;
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long nextDay(long dayStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    // ---- records ----

    /** One record: begin and end in ms, and its type. */
    static final class Span {
        final long begin, end;
        final int type;

        Span(long begin, long end, int type) {
            this.begin = begin;
            this.end = end;
            this.type = type;
        }
    }

    /**
     * The records the channel's schedule gives between from and to (clipped to that window), of the
     * given type mask and stream, in time order. Nothing is recorded before the device's
     * recordsSince day or after now.
     */
    static List<Span> records(Device d, Channel c, long from, long to, int mask, String stream, long now) {
        List<Span> out = new ArrayList<>();
        if (stream != null && !c.recordStreams.contains(stream)) {
            return out;
        }
        long lo = Math.max(from, d.since), hi = Math.min(to, now);
        for (long day = dayStart(lo); day < hi; day = nextDay(day)) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(day);
            for (Rule r : c.schedule) {
                if (!ruleCovers(r, cal) || !typeMatches(r.type, mask)) {
                    continue;
                }
                long b = Math.max(lo, at(day, r.fromMin)), e = Math.min(hi, at(day, r.toMin));
                if (e > b) {
                    out.add(new Span(b, e, r.type));
                }
            }
        }
        Collections.sort(out, new Comparator<Span>() {
            @Override
            public int compare(Span a, Span b) {
                return a.begin != b.begin ? Long.compare(a.begin, b.begin) : Long.compare(a.end, b.end);
            }
        });
        return out;
    }

    private static long at(long day, int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.MINUTE, minutes);
        return c.getTimeInMillis();
    }

    private static boolean ruleCovers(Rule r, Calendar day) {
        int wd = day.get(Calendar.DAY_OF_WEEK);
        switch (r.days) {
            case "daily": return true;
            case "weekdays": return wd != Calendar.SATURDAY && wd != Calendar.SUNDAY;
            case "weekends": return wd == Calendar.SATURDAY || wd == Calendar.SUNDAY;
            default: return r.weekdays.contains(wd) || r.monthDays.contains(day.get(Calendar.DAY_OF_MONTH));
        }
    }
}
