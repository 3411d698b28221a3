package app.filemanager.ui;

import android.view.View;

import app.concurrent.main.ExecutorHolder;
import app.device.callback.FileDeleteTask;

import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Removes the given files from the shown list and the repository list at once, then runs the
 * deletion off the UI thread.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final FileListViewModel viewModel;
    public final List files;

    public DeleteClickListener(FileListViewModel viewModel, List files) {
        this.viewModel = viewModel;
        this.files = files;
    }

    @Override
    public void onClick(View view) {
        List<FileItemData> orgFiles = viewModel.liveFiles.get();
        // orgFiles is the list held by liveFiles, so the removal happens in place before
        // notifyChange() is called.
        orgFiles.removeAll(files);
        viewModel.liveFiles.notifyChange();

        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        // Trimmed before the task runs, so a refresh during deletion no longer lists these files.
        repository.fileItems.removeAll(files);
        FileDeleteTask fileDeleteTask = new FileDeleteTask(repository, files);
        ExecutorService executor = ExecutorHolder.executor;
        // Lazily create the shared single-thread executor and run the deletion on it
        synchronized (ExecutorHolder.class) {
            // A single thread runs deletions one after another, in submission order.
            if (ExecutorHolder.executor == null) {
                ExecutorHolder.executor = Executors.newSingleThreadExecutor();
            }
            ExecutorHolder.executor.execute(fileDeleteTask);
        }
    }
}
