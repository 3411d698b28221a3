/*
 * Keeps one shared instance holding a native handle, a list of handles, and a map from handle to a
 * callback that receives string data.
 */
package app.camera.control;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class PlaybackRegistry {

    public  static PlaybackRegistry instance = new PlaybackRegistry();
    public long handle = 0;
    public final List<Long> handles = new ArrayList<>();
    public final ArrayMap<Long, PlaybackRegistry.DataCallback> callbacks = new ArrayMap<>();

    public interface DataCallback {
        void onData(String data);
    }
}
