/*
 * Drives the photo album screens under Robolectric against a test backend that is reset before
 * each test. One test picks two files for upload, checks that the album regroups them under
 * today's date, and then deletes one photo in edit mode. The other test checks the logged-out
 * prompt and the edit screen's choose-and-print flow. The helpers turn the album's RecyclerView of
 * day groups into "day×count" strings and count the stored PHOTO galleries through Screens.get, so
 * each assertion can compare what the screen shows with what the backend holds.
 */
package cn.evmerix.feiyu.ui.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.MainActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** Keep a cloud photo album (upload, browse by day, delete). */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest extends AppTest {

    @Before
    public void setUp() {
        // Resetting first makes stored() start from the backend's seed data, which the first test
        // expects to be a single photo in a single day group.
        TestBackend.reset();
        // Binds the upload service before any activity starts, so screens that bind it receive the
        // service's real binder.
        Screens.uploads();
    }

    /** The day shown above each group of the album, in order. */
    private static List<String> days(View album) {
        // Advances the main looper by 100 ms so pending adapter updates and layout finish before
        // the rows are read; reading at once could return the previous list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = album.findViewById(R.id.ry_select_photo);
        List<String> days = new ArrayList<>();
        // Only children that are laid out are walked, so day groups scrolled off screen are not
        // counted, and rows without a tv_time view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView time = list.getChildAt(i).findViewById(R.id.tv_time);
            // Each entry joins the day text and its photo count, e.g. a day with two photos gives
            // "day×2", so one list equality checks both the order of the groups and their sizes.
            if (time != null) days.add(time.getText() + "×" + cells(album, i).getChildCount());
        }
        return days;
    }

    /** The photos of the day group at this row. */
    private static RecyclerView cells(View album, int row) {
        // row is a child index of the laid-out list, not an adapter position, so it must come from
        // the same layout that days() just read.
        return ((RecyclerView) album.findViewById(R.id.ry_select_photo)).getChildAt(row).findViewById(R.id.ry_album);
    }

    private static int stored() {
        // Counts the PHOTO galleries the backend holds for the logged-in user, read from the
        // response data's "list" array and not from the screen.
        return Screens.get("logic-feed/gallery:galleries/self/galleries?type=PHOTO").getAsJsonObject().getAsJsonArray("list").size();
    }

    @Test
    public void photosAreUploadedShownByDayAndDeleted() throws Exception {
        TestBackend.login("fy2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_tab_album).performClick();
        View album = Screens.shown(main, PhotoAlbumFragment.class).getView();
        // await polls until the album shows only the seeded day, holding one photo.
        TestBackend.await(() -> days(album).equals(Arrays.asList("2023-11-14×1")));

        main.findViewById(R.id.tv_upload).performClick();
        // The upload button must start a picker for a result, and the test answers that request
        // itself with the same intent.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        File a = File.createTempFile("pick", ".png"), b = File.createTempFile("pick", ".png");
        Files.write(a.toPath(), new byte[]{1, 2});
        Files.write(b.toPath(), new byte[]{3, 4});
        // The two temp files are returned as ClipData, the multi-select form of a picker result; a
        // single data Uri would carry only one photo.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(a));
        picked.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent result = new Intent();
        result.setClipData(picked);
        // Receiving the result opens a confirmation dialog, and its positive button starts the
        // upload.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Uploaded photos are grouped under today's date, formatted like the group headers, and
        // the newest day is listed first.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        TestBackend.await(() -> days(album).equals(Arrays.asList(today + "×2", "2023-11-14×1")));
        // One seeded photo plus two uploaded photos gives 3.
        assertEquals(3, stored());

        // A long press on a photo enters edit mode, which shows as the edit-done button becoming
        // visible.
        cells(album, 0).getChildAt(0).findViewById(R.id.itemLayout).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_edit_done).getVisibility());
        // days() is called here only to let the edit-mode relayout run before the second cell is
        // clicked; its result is ignored.
        days(album);
        cells(album, 0).getChildAt(1).findViewById(R.id.itemLayout).performClick();
        album.findViewById(R.id.tv_delete).performClick();
        // Deleting the selected photo leaves today with one photo and the backend with 3 − 1 = 2.
        TestBackend.await(() -> days(album).equals(Arrays.asList(today + "×1", "2023-11-14×1")));
        assertEquals(2, stored());
        // Leaving edit mode hides the action row and brings the upload button back.
        main.findViewById(R.id.tv_edit_done).performClick();
        assertEquals(View.GONE, album.findViewById(R.id.ll_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_upload).getVisibility());
    }

    @Test
    public void theEditScreenNeedsAChoiceAndPrintsTheChosenPhotos() {
        FragmentActivity main = CommunityTest.recall();
        main.findViewById(R.id.tv_tab_album).performClick();
        View album = Screens.shown(main, PhotoAlbumFragment.class).getView();
        // No login has happened since the reset, so the album shows its logged-out layout.
        assertEquals(View.VISIBLE, album.findViewById(R.id.default_un_login_layout).getVisibility());
        main.findViewById(R.id.tv_upload).performClick();
        assertEquals("cn.evmerix.feiyu.ui.mine.login.LoginByPhoneActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        TestBackend.login("fy2");
        // A plain Activity is the caller: start() records its intent there, and that intent builds
        // the edit activity with the same extras.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EditRecallAlbumActivity.Companion.start(home);
        EditRecallAlbumActivity edit = Robolectric.buildActivity(EditRecallAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View choose = Screens.shown(edit, PhotoAlbumFragment.class).getView();
        // The edit screen opens the album already in edit mode, with its action row visible.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.ll_layout).getVisibility());
        TestBackend.await(() -> days(choose).size() == 1);
        // Delete with nothing selected only shows a toast asking the user to choose photos.
        choose.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.tv_all_check).performClick();
        choose.findViewById(R.id.tv_print_photo).performClick();
        assertEquals(WashPhotoActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The count is still 1, so neither the empty delete nor printing removed the seeded photo.
        assertEquals(1, stored());
    }
}
