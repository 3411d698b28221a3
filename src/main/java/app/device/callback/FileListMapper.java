package app.device.callback;

import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;

/**
 * Turns a File[] into a stream emitting each file. The repository argument is not kept.
 */
public class FileListMapper implements d.a.n.c_2 {

    public FileListMapper(FileManagerRepository repository) {

    }

    @Override
    public Object a(Object value) {
        File[] files = (File[]) value;
        return d.a.d_2.c(files);
    }
}
