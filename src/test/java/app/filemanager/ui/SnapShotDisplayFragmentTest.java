/*
 * Tests the snapshot viewer reached from the Files page. Each test makes one snapshot through
 * LiveMedia, starts the app on the Files page with that single file, clicks its card and waits for
 * SnapShotDisplayFragment to become the page's current child. The first test turns the picture
 * both ways, checks the shared intent and confirms a delete. The second cancels the delete and
 * goes back with the back key. tearDown closes the FilesPage between tests.
 */
package app.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import tools.AppRunner;
import tools.Idle;

/**
 * A snapshot opened from the Files page (F3): its picture turned both ways, shared, deleted.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SnapShotDisplayFragmentTest {
    /**
     * Stays null when open() fails before the page is built, which is why tearDown checks it.
     */
    FilesPage files;
    String snapshot;
    SnapShotDisplayFragment view;

    @After
    public void tearDown() {
        if (files != null) {
            files.close();
        }
    }

    /** One snapshot of the live page, opened from its card, its buttons bound. */
    void open() throws Exception {
        // LiveMedia empties the image, video and cover folders first, so this snapshot is the only
        // file.
        snapshot = new LiveMedia().snapshot("2024-03-05 10:00:00");
        // The argument 1 makes FilesPage wait until the repository lists exactly this one file.
        files = new FilesPage(1);
        files.card(snapshot).performClick();
        Idle.until(() -> files.page.currentChild instanceof SnapShotDisplayFragment);
        view = (SnapShotDisplayFragment) files.page.currentChild;
        // A click made before the pending bindings run would reach buttons that have no listeners
        // yet.
        Idle.until(() -> !view.binding.hasPendingBindings()); // the buttons' listeners are bound
    }

    /** Waits for the picture drawn at the turn; answers whether it stands upright (taller than wide). */
    boolean upright(int turn) throws Exception {
        // Waits for both the turn and a non-square drawable, so the square placeholder shown
        // during loading is never measured.
        Idle.until(() -> view.presenter.state.get() == turn && FilesPage.showsPicture(view.binding.previewImage));
        Drawable picture = view.binding.previewImage.getDrawable();
        return picture.getIntrinsicHeight() > picture.getIntrinsicWidth();
    }

    @Test
    public void aSnapshotTurnsBothWaysIsSharedAndDeleted() throws Exception {
        open();
        // The picture is wider than tall, so turn 0 reads false and each quarter turn reads true.
        assertFalse(upright(0));
        view.binding.rotateRightButton.performClick();
        assertTrue(upright(90));
        view.binding.rotateLeftButton.performClick();
        assertFalse(upright(0));
        // A second left turn from 0 gives a state of -90, not 270.
        view.binding.rotateLeftButton.performClick();
        assertTrue(upright(-90));

        view.binding.shareButton.performClick();
        Intent send = files.shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Compares the content uri's reported size with the snapshot file's length.
        files.assertSharedCopy(snapshot, (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));

        view.binding.deleteButton.performClick();
        // The positive button confirms the delete.
        FilesPage.answer(true);
        // back on the list, which no longer holds it
        Idle.until(() -> !new File(snapshot).exists() && files.page.currentChild == files.list);
        assertTrue(FileManagerRepository.INSTANCE.fileItems.isEmpty());
        assertEquals(0, files.list.listAdapter.size());
    }

    @Test
    public void cancelKeepsTheSnapshotAndBackReturnsToTheList() throws Exception {
        open();
        view.binding.deleteButton.performClick();
        // The negative button cancels the delete, so the file and the viewer both stay.
        FilesPage.answer(false);
        assertTrue(new File(snapshot).exists());
        assertSame(view, files.page.currentChild);

        files.activity.onBackPressed();
        // Waits for the list to be both the current child and visible before its adapter is read.
        Idle.until(() -> files.page.currentChild == files.list && files.list.isVisible());
        assertEquals(1, files.list.listAdapter.size());
    }
}
