/*
 * Part of the stand-in for the native device SDK (see JniHandler): the simulated devices read from
 * the settings file, and the recording schedule that yields their records. Not vendor code.
 */
package com.dallatia.sdkwrapper.functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/** The simulated devices. Settings: classpath resource /jnihandler-devices.json, or -Djnihandler.devices=path. */
final class SimSettings {
    static final String RESOURCE = "/jnihandler-devices.json";
    static final String PROPERTY = "jnihandler.devices";

    /** Record type values as the project's time bar and record type menu use them. */
    static final int NORMAL = 1, ALARM = 2, MOTION = 4, IO = 8, INTELLIGENT = 128, PIR = 65536, SMART = 524288;
    static final int ALL_TYPES = -1;

    final List<Device> devices = new ArrayList<>();

    static final class User {
        String name, password;
        long rights = 0xFFFFFFFFL;
        long[] channelWords; // null: every channel
    }

    static final class Rule {
        String days;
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
        int typeCode, mediaPort, pushType, maxUsers, apiPort = -1;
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
        return parse(new JSONObject(new String(SimMedia.readAll(in), "UTF-8")));
    }

    static SimSettings parse(JSONObject root) throws JSONException {
        SimSettings s = new SimSettings();
        JSONArray list = root.getJSONArray("devices");
        for (int i = 0; i < list.length(); i++) {
            s.devices.add(parseDevice(list.getJSONObject(i)));
        }
        return s;
    }

    private static Device parseDevice(JSONObject o) throws JSONException {
        Device d = new Device();
        d.name = o.getString("name");
        d.type = o.getString("type");
        d.typeCode = typeCode(d.type);
        d.ip = o.has("ip") ? o.getString("ip") : null;
        d.mediaPort = o.getInt("mediaPort");
        d.p2pId = o.getString("p2pId");
        d.mac = o.getString("mac");
        d.pushType = o.getInt("pushType");
        d.maxUsers = o.optInt("maxUsers", 0);
        d.since = dayStart(parseDate(o.getString("recordsSince")));
        JSONObject api = o.optJSONObject("httpApi");
        if (api != null) {
            d.apiPort = api.getInt("port");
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
        return d;
    }

    private static Channel parseChannel(JSONObject o, int index) throws JSONException {
        Channel c = new Channel();
        c.index = index;
        c.name = o.getString("name");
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
        Object days = o.get("days");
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
        } else {
            r.days = days.toString();
            if (!r.days.equals("daily") && !r.days.equals("weekdays") && !r.days.equals("weekends")) {
                throw new JSONException("days: daily, weekdays, weekends or a list, not " + days);
            }
        }
        r.fromMin = minutes(o.getString("from"));
        r.toMin = minutes(o.getString("to"));
        if (r.toMin <= r.fromMin) {
            throw new JSONException("schedule span must end after it starts: " + o);
        }
        r.type = typeValue(o.getString("type"));
        return r;
    }

    static int typeCode(String type) {
        switch (type) {
            case "NVR": return 3;
            case "IPC": return 4;
            default: throw new IllegalArgumentException("device type: NVR or IPC, not " + type);
        }
    }

    /** The app's "main stream", "sub stream", "mobile stream" and the settings' "main", "sub", "mobile" to main / sub / mobile. */
    static String streamName(String s) {
        return s.startsWith("main") ? "main" : s.startsWith("sub") ? "sub" : s.startsWith("mobile") ? "mobile" : null;
    }

    private static int typeValue(String name) throws JSONException {
        switch (name) {
            case "normal": return NORMAL;
            case "alarm": return ALARM;
            case "motion": return MOTION;
            case "io": return IO;
            case "intelligent": return INTELLIGENT;
            case "pir": return PIR;
            case "smart": return SMART;
            default: throw new JSONException("record type: normal, alarm, motion, io, intelligent, pir or smart, not " + name);
        }
    }

    /** The "record type" of a search or playback, as the record type menu gives it: -1 (or 0) for all, else bits. */
    static int typeMask(int type) {
        return type <= 0 ? ALL_TYPES : type;
    }

    static boolean typeMatches(int type, int mask) {
        return mask == ALL_TYPES || (type & mask) != 0;
    }

    private static int weekday(String s) throws JSONException {
        int i = Arrays.asList("sun", "mon", "tue", "wed", "thu", "fri", "sat").indexOf(s);
        if (i < 0) {
            throw new JSONException("weekday: sun, mon, tue, wed, thu, fri or sat, not " + s);
        }
        return Calendar.SUNDAY + i;
    }

    private static int minutes(String hhmm) throws JSONException {
        String[] p = hhmm.split(":");
        int h = Integer.parseInt(p[0]), m = Integer.parseInt(p[1]);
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

    /** The local clock reading at ms, counted as if it were UTC: the times of record files. */
    static long wallClock(long ms) {
        return ms + TimeZone.getDefault().getOffset(ms);
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; -1 if neither fits. */
    static long parseTime(String s) {
        String t = s.trim();
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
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
        if (!c.recordStreams.contains(stream)) {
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
