/*
 * Remembers the target path of each PlaybackControl job that starts successfully. Once that job
 * reports success, the file at the path is added to the front of FileManagerRepository's list. For
 * each job, submit has to come before complete. The path map is a plain HashMap shared through the
 * single enum instance.
 */
package app.core;

import app.playback.control.PlaybackControl;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public enum FileRequestTracker {
    INSTANCE;
    
    public Map<PlaybackControl, String> pendingPaths;
    
    FileRequestTracker() {
        this.pendingPaths = new HashMap<>();
    }
    
    /**
     * A JSONException from execute counts as rs_fail. Only rs_success stores the path, replacing
     * any earlier path for the same job.
     */
    public RSDefine.RSErrorCode submit(PlaybackControl job, String path, String requestId) {
        RSDefine.RSErrorCode result = RSDefine.RSErrorCode.rs_success;
        
        try {
            result = job.execute(path, requestId);
        } catch (JSONException e) {
            e.printStackTrace();
            result = RSDefine.RSErrorCode.rs_fail;
        }
        if (result == RSDefine.RSErrorCode.rs_success) {
            pendingPaths.put(job, path);
        }
        
        return result;
    }
    
    public RSDefine.RSErrorCode complete(PlaybackControl job) {
        // Any status other than rs_success is returned unchanged, and the job's path stays stored
        // for a later call.
        RSDefine.RSErrorCode status = job.checkState();
        if (status == RSDefine.RSErrorCode.rs_success) {
            String filePath = pendingPaths.get(job);
            if (filePath == null) {
                return RSDefine.RSErrorCode.rs_fail;
            }
            
            File file = new File(filePath);
            long fileSize = file.length();
            // A file of length 0, including a missing one, is not listed, but its map entry is
            // still removed.
            if (fileSize != 0L) {
                FileItemData fileItem = new FileItemData(file);
                FileManagerRepository.INSTANCE.fileItems.add(0, fileItem);
            }
            
            pendingPaths.remove(job);
        }
        
        return status;
    }
}
