package app.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.ui.MainActivity;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tools.Idle;
import tools.Remote;
import tools.TvApp;
import tools.Views;

/**
 * The app started at MainActivity with its Files page selected, and what the tests do on it: click
 * a file's card, open the page's menu (long OK) and click a row, answer a dialog, read what was
 * shared.
 */
final class FilesPage {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final FileManagerFragment page;
    final FileListFragment list;

    /** Starts the app (its notices answered) and selects the Files page once the count files on disk are loaded. */
    FilesPage(int count) throws Exception {
        TvApp.noticesAnswered(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Idle.until(() -> FileManagerRepository.INSTANCE.fileItems.size() == count);
        page = (FileManagerFragment) TvApp.turnTo(activity, R.id.header_title_files);
        Idle.until(() -> page.currentChild instanceof FileListFragment && ((FileListFragment) page.currentChild).listAdapter != null);
        list = (FileListFragment) page.currentChild;
    }

    void close() {
        controller.pause().stop().destroy();
        DeviceRepository.INSTANCE.devices.clear();
    }

    /** The shown card of the file at path. */
    View card(String path) {
        String name = new File(path).getName();
        View card = Views.find(list.binding.fileListRecycleView,
                v -> v.getTag() instanceof FileItemData && name.equals(((FileItemData) v.getTag()).fileName.get()));
        assertNotNull("no card for " + path, card);
        return card;
    }

    /** The view shows a picture, not the placeholder (ic_thumbnails, square; the pictures of the live page are not). */
    static boolean showsPicture(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() != view.getDrawable().getIntrinsicHeight();
    }

    /** The page's menu (tag), opened with a long OK unless it is open; its row that shows name is clicked. */
    void menu(String tag, String name) throws Exception {
        if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            Remote.press("longok");
        }
        Idle.until(() -> menuRow(tag, name) != null);
        menuRow(tag, name).performClick();
    }

    /** The row (a child of the menu's list) of the open menu (tag) that shows name, or null. */
    View menuRow(String tag, String name) {
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return menu == null || menu.getView() == null ? null : Views.row(menu.getView(), name);
    }

    /** Answers the dialog on top: its positive or negative button. */
    static void answer(boolean positive) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(positive ? R.id.dialog_positive : R.id.dialog_negative).performClick();
    }

    /** The intent the chooser was started with. */
    Intent shared() {
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The uri is the FileProvider's for a copy of the file at path. */
    void assertSharedCopy(String path, Uri uri) {
        assertEquals("content", uri.getScheme());
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(new File(path).length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
