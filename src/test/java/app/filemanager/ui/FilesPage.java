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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    /** Starts the app and selects the Files page once the count files on disk are loaded. */
    FilesPage(int count) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Idle.until(() -> FileManagerRepository.INSTANCE.fileItems.size() == count);
        Idle.pass(300); // the start settles (the title of the first page takes the focus)
        int index = activity.findFragmentIndex(R.id.header_title_files);
        activity.viewPager.setCurrentItem(index);
        Idle.pass(300);
        assertEquals(index, activity.viewPager.getCurrentItem());
        page = (FileManagerFragment) activity.fragments.get(index);
        list = (FileListFragment) page.currentChild;
    }

    void close() {
        controller.pause().stop().destroy();
        DeviceRepository.INSTANCE.devices.clear();
    }

    /** The shown card of the file at path. */
    View card(String path) {
        View card = find(list.binding.fileListRecycleView, new File(path).getName());
        assertNotNull("no card for " + path, card);
        return card;
    }

    static View find(View view, String name) {
        if (view.getTag() instanceof FileItemData && name.equals(((FileItemData) view.getTag()).fileName.get())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long OK: the page's menu (tag) opens, and its row that shows name is clicked. */
    void menu(String tag, String name) throws Exception {
        longOk();
        assertNotNull(tag + " not shown", activity.getSupportFragmentManager().findFragmentByTag(tag));
        click(tag, name);
    }

    void longOk() throws Exception {
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1));
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        Idle.pass(100);
    }

    /** Clicks the row of the open menu (tag) that shows name. */
    void click(String tag, String name) throws Exception {
        View row = row(activity.getSupportFragmentManager().findFragmentByTag(tag).getView(), name);
        assertNotNull("no menu row " + name, row);
        row.performClick();
        Idle.pass(100);
    }

    /** The row of a menu list (a child of the list) that shows the text. */
    static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the dialog on top: its positive or negative button. */
    static void answer(boolean positive) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(positive ? R.id.dialog_positive : R.id.dialog_negative).performClick();
        Idle.pass(100);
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
