/*
 * Robolectric tests that open the Files page at television size under AppRunner and drive its list
 * through the bound views and adapters. Each test first calls threeFiles, which writes three media
 * files through LiveMedia and opens a FilesPage; this sets the files and list fields that the
 * helpers read and tearDown closes. rows, shownFiles, dayBox and picked read the list's state,
 * while selectMode and rebind change it and wait with Idle. The tests cover grouping and order by
 * day, thumbnails, keyword search, select mode, deleting after confirmation, sharing and the Back
 * key.
 */
package app.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import app.core.AppPaths;

import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tools.AppRunner;
import tools.Idle;
import tools.Views;

/**
 * The Files page's list (F1, F2) as MainActivity shows it, with snapshots and recordings the live
 * page made before the app started (MainActivity's reload lists them).
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FileListFragmentTest {
    /**
     * Tag of the menu fragment that selectMode opens through files.menu.
     */
    static final String MENU = "FileListMenuFragment";
    FilesPage files;
    FileListFragment list;

    @After
    public void tearDown() {
        // Null when a test fails before threeFiles opens the page.
        if (files != null) {
            files.close();
        }
    }

    /** Two files on 2024-03-05 (a snapshot at 10:00, a recording at 09:00), one at 2024-03-04 18:00; the page open. */
    String[] threeFiles() throws Exception {
        LiveMedia live = new LiveMedia();
        // paths[0] is the newer day's snapshot, paths[1] that day's earlier recording and paths[2]
        // the older day's snapshot; the tests index them in this order.
        String[] paths = {live.snapshot("2024-03-05 10:00:00"), live.recording("2024-03-05 09:00:00", 50),
                live.snapshot("2024-03-04 18:00:00")};
        files = new FilesPage(3);
        list = files.list;
        return paths;
    }

    static String name(String path) {
        // The bare file name, as a card's fileName holds it.
        return new File(path).getName();
    }

    /** Day headers and, per day, the names of the shown files, as the list's rows hold them. */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.listAdapter.size(); i++) {
            ListRow row = (ListRow) list.listAdapter.get(i);
            // Each row reads as the day's header, a colon, then the names of its files in list
            // order.
            StringBuilder names = new StringBuilder(((SelectableItem) row.getHeaderItem()).name + ":");
            ArrayObjectAdapter items = (ArrayObjectAdapter) row.getAdapter();
            for (int j = 0; j < items.size(); j++) {
                names.append(" ").append(((FileItemData) items.get(j)).fileName.get());
            }
            rows.add(names.toString());
        }
        return rows;
    }

    int shownFiles() {
        int count = 0;
        for (int i = 0; i < list.listAdapter.size(); i++) {
            // Counts the cards over all day rows, so no rows gives 0.
            count += ((ListRow) list.listAdapter.get(i)).getAdapter().size();
        }
        return count;
    }

    /** The select box in the header of the day's row. */
    CheckBox dayBox(String day) {
        ViewGroup rows = list.binding.fileListRecycleView;
        // Only rows the RecyclerView has bound are searched, so the day's row must be on screen; a
        // missing row fails the test with an AssertionError.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.header_panel).findViewById(R.id.tv_title);
            if (day.contentEquals(title.getText())) {
                return rows.getChildAt(i).findViewById(R.id.header_panel).findViewById(R.id.cb_check);
            }
        }
        throw new AssertionError("no row " + day);
    }

    /** Binds the list's rows again, as scrolling a row out and back does. */
    void rebind() {
        // Rebinding every row checks that a day box's tick comes from the data and not from the
        // recycled view.
        list.listAdapter.notifyArrayItemRangeChanged(0, list.listAdapter.size());
        Idle.pass(100);
    }

    boolean picked(String path) {
        return ((CheckBox) files.card(path).findViewById(R.id.cb_check)).isChecked();
    }

    /** Select mode from the page's menu, once the shown cards show their select boxes. */
    void selectMode() throws Exception {
        files.menu(MENU, files.activity.getString(R.string.FILE_MENU_ITEM_SELECT));
        // Waits until no shown file card still hides its select box, or until the list itself is
        // hidden, as after an empty search result.
        Idle.until(() -> !list.binding.fileListRecycleView.isShown() || Views.find(list.binding.fileListRecycleView,
                v -> v.getTag() instanceof FileItemData && !v.findViewById(R.id.cb_check).isShown()) == null);
    }

    @Test
    public void filesOfTheLivePageAreListedByDayWithThumbnailsAndAKeywordNarrowsThem() throws Exception {
        String[] paths = threeFiles();

        // newest day first, newest file first within the day
        assertEquals(Arrays.asList("2024-03-05: " + name(paths[0]) + " " + name(paths[1]), "2024-03-04: " + name(paths[2])),
                rows());
        // the cards show the snapshot or the recording's cover; a recording carries the play mark
        for (String path : paths) {
            ImageView cover = files.card(path).findViewById(R.id.iv_cover);
            Idle.until(() -> FilesPage.showsPicture(cover));
            // The loop walks the same array, so == picks out the recording by reference.
            assertEquals(path == paths[1], files.card(path).findViewById(R.id.iv_play).isShown());
        }
        // A card title starts with the file's time to the millisecond, followed by a camera name.
        assertTrue(((TextView) files.card(paths[1]).findViewById(R.id.tv_title)).getText().toString()
                .startsWith("2024-03-05 09:00:00.000 PTZ Camera-"));

        // A date fragment keeps only the older day's row.
        list.binding.searchEdit.setText("03-04");
        assertEquals(Arrays.asList("2024-03-04: " + name(paths[2])), rows());
        list.binding.searchEdit.setText("");
        assertEquals(2, rows().size());
    }

    @Test
    public void selectModePicksFilesThatAreDeletedAfterConfirmOrShared() throws Exception {
        String[] paths = threeFiles();
        selectMode();
        assertTrue(list.editMode);
        assertTrue(list.binding.editPanel.isShown());
        assertTrue(files.card(paths[2]).findViewById(R.id.cb_check).isShown());

        list.binding.selectAllButton.performClick();
        // The test waits until every box shows the pick instead of asserting at once.
        Idle.until(() -> picked(paths[0]) && picked(paths[1]) && picked(paths[2]));
        assertTrue(dayBox("2024-03-04").isChecked());
        list.binding.deselectAllButton.performClick();
        Idle.until(() -> !picked(paths[0]) && !picked(paths[1]) && !picked(paths[2]));

        // a day's box picks the files of that day only
        dayBox("2024-03-05").performClick();
        // A day's box picks only the files of that day.
        Idle.until(() -> picked(paths[0]) && picked(paths[1]));
        assertFalse(picked(paths[2]));
        // The day box stays ticked after a rebind.
        rebind();
        assertTrue(dayBox("2024-03-05").isChecked());

        list.binding.deleteButton.performClick();
        // answer(true) confirms the delete dialog.
        FilesPage.answer(true);
        // the recording's cover goes last
        Idle.until(() -> new File(AppPaths.coverDir).list().length == 0);
        assertFalse(new File(paths[0]).exists() || new File(paths[1]).exists());
        assertEquals(Arrays.asList("2024-03-04: " + name(paths[2])), rows());
        // The repository keeps only the file that was not picked.
        assertEquals(1, FileManagerRepository.INSTANCE.fileItems.size());

        files.card(paths[2]).performClick();
        list.binding.shareButton.performClick();
        Intent send = files.shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        files.assertSharedCopy(paths[2], (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void everyKeywordMustOccurInTheNamesOrTheTimeAndBackClearsTheSearchFirst() throws Exception {
        threeFiles();
        // Every keyword must match, without regard to case, either in the names or in the time;
        // the date may be written without dashes.
        list.binding.searchEdit.setText("ptz 0305");
        assertEquals(2, shownFiles());
        list.binding.searchEdit.setText("PTZ 20240305 09:00");
        assertEquals(1, shownFiles());
        // One keyword that matches nothing empties the list and hides the RecyclerView.
        list.binding.searchEdit.setText("ptz 0305 zzz");
        assertEquals(0, shownFiles());
        assertFalse(list.binding.fileListRecycleView.isShown());

        selectMode();
        // The first Back clears the search and brings all three files back while select mode stays
        // on; the second Back leaves select mode and hides the edit panel.
        files.activity.onBackPressed();
        assertEquals("", list.binding.searchEdit.getText().toString());
        assertEquals(3, shownFiles());
        assertTrue(list.editMode);
        files.activity.onBackPressed();
        assertFalse(list.editMode);
        assertFalse(list.binding.editPanel.isShown());
    }

    @Test
    public void deleteAndShareWantASelectionAndCancelKeepsTheFiles() throws Exception {
        String[] paths = threeFiles();
        selectMode();
        // Counted first, so only dialogs opened by this test are compared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        list.binding.deleteButton.performClick();
        list.binding.shareButton.performClick();
        // With nothing picked, neither delete nor share opens a dialog or starts an activity; each
        // shows a toast instead, two in all.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(files.activity.getApplication()).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());

        files.card(paths[2]).performClick();
        list.binding.deleteButton.performClick();
        // answer(false) cancels, so the file stays on disk, in the list and in the repository.
        FilesPage.answer(false);
        assertTrue(new File(paths[2]).exists());
        assertEquals(3, shownFiles());
        assertEquals(3, FileManagerRepository.INSTANCE.fileItems.size());
    }

    @Test
    public void pickingEveryFileOfADayTicksItsBoxAndSharesThemTogether() throws Exception {
        String[] paths = threeFiles();
        selectMode();
        files.card(paths[0]).performClick();
        // With one of the day's two files picked the box stays unticked; picking the second ticks
        // it.
        assertFalse(dayBox("2024-03-05").isChecked());
        files.card(paths[1]).performClick();
        assertTrue(dayBox("2024-03-05").isChecked());
        assertFalse(dayBox("2024-03-04").isChecked());
        rebind();
        assertTrue(dayBox("2024-03-05").isChecked());
        // Unpicking one file unticks the box again; the next click picks it back for the share.
        files.card(paths[0]).performClick();
        assertFalse(dayBox("2024-03-05").isChecked());
        files.card(paths[0]).performClick();

        list.binding.shareButton.performClick();
        Intent send = files.shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        files.assertSharedCopy(paths[0], uris.get(0));
        files.assertSharedCopy(paths[1], uris.get(1));
    }
}
