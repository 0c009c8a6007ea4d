/*
 * Drives the personal feed and the post detail screen against a freshly reset test backend. post
 * creates posts directly. recall shows a feed by hosting RecallFragment in a bare activity. Detail
 * screens are opened by replaying the intent that a click or launcher recorded, through open, so
 * tearDown can destroy them. Lists and pagers are laid out by hand inside awaits, because they get
 * no children until laid out. setUp doesn't log in, so each test logs in itself and the first test
 * can see the logged-out feed.
 */
package cn.evmerix.feiyu.ui.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing_impl.SelectSaveLocalDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.community.CommunityBean;
import cn.evmerix.data.data.bean.community.MediasBean;
import cn.evmerix.data.data.bean.community.PostCommunityBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.CommunityRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.view.video.CustomStandardGSYVideoPlayer;

/** Browse my feed, view, swipe and like a post, delete it, save its video or a picture. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.reset();
        Screens.uploads();
    }

    /** Screens subscribe to the app-wide EventBus: they are closed so the next test's events miss them. */
    @After
    public void tearDown() {
        // The full pause, stop, destroy chain runs each screen's teardown in lifecycle order.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Creates a post through the repository, bypassing the compose screen. Each photo path becomes
     * a media entry of type 0. The first photo doubles as the cover, and the cover is null when
     * there are no photos. The video path is passed as given. The await ends only after the
     * backend confirms, so the post is stored before any screen opens.
     */
    static void post(String content, String video, String... photos) {
        PostCommunityBean bean = new PostCommunityBean();
        bean.setContent(content);
        ArrayList<MediasBean> medias = new ArrayList<>();
        for (String photo : photos) {
            MediasBean media = new MediasBean();
            media.setUri(photo);
            media.setType(0);
            medias.add(media);
        }
        bean.setMedias(medias);
        bean.setCoverImage(photos.length > 0 ? photos[0] : null);
        bean.setVideo(video);
        AtomicBoolean done = new AtomicBoolean();
        new CommunityRepository().sendCommunity(bean, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                done.set(true);
            }
        });
        TestBackend.await(done::get);
    }

    /**
     * Each await pass lays the list out at 480 by 2000 so RecyclerView creates rows for its
     * current data. It passes once at least the given number of rows exist, so too few rows keep
     * the await going.
     */
    private static RecyclerView laidOut(RecyclerView list, int rows) {
        TestBackend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.getChildCount() >= rows;
        });
        return list;
    }

    /** The main screen on tab 2: my feed and my album. */
    static FragmentActivity recall() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, and idling the main looper runs work it posted
        // while being created.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RecallFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The feed detail opened from my feed's newest post. */
    private CommunityCollectActivity openMyNewestPost() {
        FragmentActivity main = recall();
        RecyclerView feed = main.findViewById(R.id.ry_community);
        // the list may show its empty row until the feed answers
        TestBackend.await(() -> laidOut(feed, 1).getChildAt(0).findViewById(R.id.rl_item) != null);
        // The click records the detail screen's start intent, which open replays as a real
        // activity.
        feed.getChildAt(0).findViewById(R.id.rl_item).performClick();
        return open(CommunityCollectActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myFeedListsMyPostsNewestFirstAndAsksForALoginWhenLoggedOut() {
        FragmentActivity main = recall();
        // With no login the feed shows its logged-out layout, whose button starts the login
        // screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.default_un_login_layout).getVisibility());
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("cn.evmerix.feiyu.ui.LoginDialogActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestBackend.login("fy1");
        post("早安", null);
        post("海边日落", null, "seed/photo.png");
        // A fresh feed is built after logging in, since the first one was created while logged
        // out.
        main = recall();
        assertEquals(View.GONE, main.findViewById(R.id.default_un_login_layout).getVisibility());
        // Newest first: the photo post, made second, is row 0 with its image shown and today's day
        // label. The earlier text-only post is row 1, with its image view gone.
        RecyclerView feed = laidOut(main.findViewById(R.id.ry_community), 2);
        assertEquals("海边日落", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_context)).getText().toString());
        assertEquals("今天", ((TextView) feed.getChildAt(0).findViewById(R.id.tv_day)).getText().toString());
        assertEquals(View.VISIBLE, feed.getChildAt(0).findViewById(R.id.iv_img).getVisibility());
        assertEquals("早安", ((TextView) feed.getChildAt(1).findViewById(R.id.tv_context)).getText().toString());
        assertEquals(View.GONE, feed.getChildAt(1).findViewById(R.id.iv_img).getVisibility());

        feed.getChildAt(0).findViewById(R.id.rl_item).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityCollectActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the feed owner's user name.
        assertEquals("fy1", detail.getStringExtra("userName"));
    }

    @Test
    public void aPostIsShownSwitchedAndLikedAndUnliked() {
        TestBackend.login("fy1");
        post("第一条", null, "seed/photo.png");
        post("第二条", null, "seed/photo.png", "seed/photo.png");
        CommunityCollectActivity activity = openMyNewestPost();
        TextView summary = activity.findViewById(R.id.tv_summary);
        TestBackend.await(() -> "第二条".equals(summary.getText().toString()));
        // The newest post has two photos, so the counter starts at the first of two.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_photo_number)).getText().toString());
        TestBackend.await(() -> "小鱼".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        // my own post: delete, no report
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_report).getVisibility());

        // swipe to the other post of the strip
        RecyclerView strip = laidOut(activity.findViewById(R.id.ry_community), 2);
        // Row 1 of the strip is the older post, and clicking it swaps the summary without leaving
        // the screen.
        strip.getChildAt(1).findViewById(R.id.rl_item).performClick();
        TestBackend.await(() -> "第一条".equals(summary.getText().toString()));

        ImageView like = activity.findViewById(R.id.iv_like);
        TestBackend.settle();
        like.performClick();
        // A like is checked first by the backend's favors total and then by the icon, whose
        // drawable is compared by the resource it was created from. Unliking must bring both back,
        // to a total of 0 and the white icon.
        TestBackend.await(() -> Screens.get("logic-feed/feed:favors").getAsJsonObject().get("totalElements").getAsInt() == 1);
        TestBackend.await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_detail_like_red);
        TestBackend.settle();
        like.performClick();
        TestBackend.await(() -> Screens.get("logic-feed/feed:favors").getAsJsonObject().get("totalElements").getAsInt() == 0);
        TestBackend.await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_detail_like_white);
    }

    /** The feed detail of the post, opened beside the feed of the user. */
    private CommunityCollectActivity openPost(int userId, String userName, CommunityBean post) {
        // A bare activity calls the launcher, and the intent it records is replayed through open.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityCollectActivity.Companion.start(userId, userName, post, from);
        return open(CommunityCollectActivity.class, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void theOpenedPostShowsBesideAnEmptyFeedAndAGoneOneGivesWayToTheFeed() {
        TestBackend.login("fy1");
        // 小雨's post, opened beside my feed, which has no post yet
        AtomicReference<CommunityBean> theirs = new AtomicReference<>();
        new CommunityRepository().getCommunityDetail(91, (DataCallBack<CommunityBean>) theirs::set);
        TestBackend.await(() -> theirs.get() != null);
        // The post is opened with fy1's user id and name, so the feed beside it is fy1's, which
        // has no post yet.
        TextView shown = openPost(1, "fy1", theirs.get()).findViewById(R.id.tv_summary);
        TestBackend.await(() -> "今天天气真好".equals(shown.getText().toString()));

        // my post, deleted before it is opened: my feed shows instead
        post("留着", null);
        post("删掉", null);
        // The first entry of myFeed is deleted on the backend while its bean is kept, so the
        // screen opens on a post that no longer exists.
        CommunityBean gone = SendCommunityTest.myFeed().get(0);
        AtomicBoolean deleted = new AtomicBoolean();
        new CommunityRepository().getDeleteCommunityDetail(gone.getId(), (DataCallBack<EmptyBean>) data -> deleted.set(true));
        TestBackend.await(deleted::get);
        TextView next = openPost(1, "fy1", gone).findViewById(R.id.tv_summary);
        // Opening the missing post shows the not-found toast, and the screen falls back to the
        // owner's remaining post.
        TestBackend.await(() -> "留着".equals(next.getText().toString()));
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostIsDeletedAfterConfirmingAndTheNextOneShows() {
        TestBackend.login("fy1");
        post("留着", null);
        post("删掉", null);
        CommunityCollectActivity activity = openMyNewestPost();
        TextView summary = activity.findViewById(R.id.tv_summary);
        TestBackend.await(() -> "删掉".equals(summary.getText().toString()));
        // The delete icon is awaited before the click, as it turns visible only after the screen
        // has loaded.
        TestBackend.await(() -> activity.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = Screens.shown(activity, AlertDialog.class);
        assertEquals("确定删除？", ((TextView) confirm.getView().findViewById(R.id.content)).getText().toString());
        confirm.getView().findViewById(R.id.continue_recharge).performClick();
        // The backend is polled until one post remains, and that post must be the kept one.
        TestBackend.await(() -> SendCommunityTest.myFeed().size() == 1);
        assertEquals("留着", SendCommunityTest.myFeed().get(0).getContent());
        // the screen moves on to the post that is left
        TestBackend.await(() -> "留着".equals(summary.getText().toString()));
        // deleting the last one leaves the empty layout
        TestBackend.settle();
        activity.findViewById(R.id.iv_delete).performClick();
        Screens.shown(activity, AlertDialog.class).getView().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(() -> activity.findViewById(R.id.ry_default_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLongPressOnAVideoSavesItToThePhone() throws Exception {
        TestBackend.login("fy1");
        // a video stored on the backend
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[]{7, 7, 7, 7});
        okhttp3.Request put = new okhttp3.Request.Builder().url(System.getProperty("feiyu.api.url") + "oss/video/clip.mp4")
                .put(okhttp3.RequestBody.create(null, clip)).build();
        new okhttp3.OkHttpClient().newCall(put).execute().close();
        post("冲浪", "video/clip.mp4", "seed/photo.png");
        // Saving writes to external storage, so both storage permissions are granted before the
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        CommunityCollectActivity activity = openMyNewestPost();
        CustomStandardGSYVideoPlayer player = activity.findViewById(R.id.coverVideo);
        TestBackend.await(() -> player.getVisibility() == View.VISIBLE && activity.findViewById(R.id.tv_summary) != null
                && "冲浪".equals(((TextView) activity.findViewById(R.id.tv_summary)).getText().toString()));
        // A video post shows the player and hides the image pager.
        assertEquals(View.GONE, activity.findViewById(R.id.vp_images).getVisibility());

        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched on the mask layer. Advancing the main looper by one
        // second lets the held press count as a long press, with no UP event sent.
        player.getFlMaskLayer().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SelectSaveLocalDialog save = Screens.shown(activity, SelectSaveLocalDialog.class);
        assertNotNull(save);
        ((android.app.AlertDialog) save.getDialog()).getListView().performItemClick(null, 0, 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "FeiYu_Video/clip.mp4");
        TestBackend.await(saved::exists);
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存至"));
        // The saved copy holds exactly the four bytes that were uploaded.
        assertEquals(4, saved.length());
    }

    @Test
    public void aPictureThatFailsToLoadLeavesNoSpinnerOverIt() {
        TestBackend.login("fy1");
        // The photo path points at a picture that fails to load.
        post("海边", null, "seed/gone.png");
        View pager = openMyNewestPost().findViewById(R.id.vp_images);
        // The pager creates its page only when laid out. It is laid out at 480 by 800 until the
        // page's loading layout exists, and that layout must then turn gone after the failure.
        TestBackend.await(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 480, 800);
            return pager.findViewById(R.id.layout_loading) != null;
        });
        TestBackend.await(() -> pager.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
    }

    @Test
    public void aLongPressOnAPictureSavesItToThePhone() throws Exception {
        TestBackend.login("fy1");
        post("海边", null, "seed/photo.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        CommunityCollectActivity activity = openMyNewestPost();
        View pager = activity.findViewById(R.id.vp_images);
        TestBackend.await(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 480, 800);
            return pager.findViewById(R.id.iv_image) != null;
        });
        // The long press here uses performLongClick on the page's image, while the video's press
        // went through a raw touch event.
        pager.findViewById(R.id.iv_image).performLongClick();
        SelectSaveLocalDialog save = Screens.shown(activity, SelectSaveLocalDialog.class);
        ((android.app.AlertDialog) save.getDialog()).getListView().performItemClick(null, 0, 0);
        // The folder is read right after item 0 is chosen, with no wait. Exactly one non-empty
        // .jpg must be in Pictures.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // the progress dialog closes once the picture is written
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
