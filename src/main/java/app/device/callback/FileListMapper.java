/*
 * Turns one emitted File array into an Observable that emits each file in array order; an empty
 * array gives a stream that completes at once.
 */
package app.device.callback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;

public class FileListMapper implements Function {

    public FileListMapper(FileManagerRepository repository) {

    }

    @Override
    public Object apply(Object value) {
        File[] files = (File[]) value;
        return Observable.fromArray(files);
    }
}
