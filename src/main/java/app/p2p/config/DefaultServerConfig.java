/*
 * Default ServerConfig: it serializes main and sub P2P server addresses and ports under four
 * space-separated keys into a JSON string, and returns a fixed port and blog link.
 */
package app.p2p.config;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultServerConfig extends ServerConfig {
    @Override
    public String getServerConfigJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("vv main server addr", "main-p2p.example");
            json.put("vv main server port", 8000);
            json.put("vv sub server addr", "sub-p2p.example");
            json.put("vv sub server port", 8000);
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and whatever keys were added so far are
            // still serialized.
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public int getPort() {
        return 9555;
    }


    @Override
    public String getBlogUrl() {
        return "https://brand-site.example/blog/tekhnologii/mobilepro/";
    }
}
