package app.filemanager.ui;

import android.view.View;

import app.device.callback.FileDeleteCallback;

import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * On click, deletes the presenter's current file through the shared repository. There is no
 * confirmation step here.
 */
public class FileDeleteClickListener implements View.OnClickListener {
    public final SnapshotPresenter holder;

    public FileDeleteClickListener(SnapshotPresenter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        Observable.just(holder.fileItem).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileDeleteCallback(repository, holder.fileItem));
    }
}
