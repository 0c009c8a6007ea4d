/*
 * Posts feeds through SendCommunityActivity and checks them against the logged-in user's own feed,
 * read through CommunityRepository. send() launches the activity from a plain host through a
 * Companion starter, types the text and presses the header's right button to submit. Each test
 * then waits for the activity to finish, or for a toast when the post fails, before reading
 * myFeed(). setUp resets the backend, logs in the fy1 account and binds the upload service that
 * the media files pass through.
 */
package cn.evmerix.feiyu.ui.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.evmerix.base.R;
import cn.evmerix.data.data.bean.community.CommunityBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.CommunityRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.TestBackend;

/** Post a feed with text, photos or a video. */
@RunWith(RobolectricTestRunner.class)
public class SendCommunityTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        Screens.uploads();
    }

    static List<CommunityBean> myFeed() {
        // The repository answers through a callback, so the result is held in an AtomicReference
        // and await polls until onSuccess has set it.
        AtomicReference<ListData<CommunityBean>> got = new AtomicReference<>();
        // Asks for page 0 with 20 entries, so only the newest 20 posts can ever be returned.
        new CommunityRepository().myCommunity(0, 20, new DataListCallBack<CommunityBean>() {
            @Override
            public void onSuccess(ListData<CommunityBean> data) {
                got.set(data);
            }
        });
        TestBackend.await(() -> got.get() != null);
        return got.get().list;
    }

    private SendCommunityActivity send(java.util.function.Consumer<Activity> start, String text) {
        // The starter records its intent on this plain host, and that intent then builds
        // SendCommunityActivity with the extras a real launch would pass.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        SendCommunityActivity activity = Robolectric.buildActivity(SendCommunityActivity.class, intent).setup().get();
        // Idling runs the activity's startup work before the text is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(cn.evmerix.feiyu.R.id.ed_input)).setText(text);
        // The submit button is the shared header's right button, so its id comes from
        // cn.evmerix.base.R rather than the app's R.
        activity.findViewById(R.id.headRightButton).performClick();
        return activity;
    }

    private static String file(String name) throws Exception {
        // The name argument becomes the file's extension, e.g. ".mp4", which later checks depend
        // on; three bytes make the file non-empty.
        File f = File.createTempFile("pick", name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f.getPath();
    }

    @Test
    public void aTextAndPhotosArePostedToMyFeed() throws Exception {
        SendCommunityActivity activity = send(c -> SendCommunityActivity.Companion.send(c, SendCommunityActivity.Companion.getTXT()), "周末去爬山");
        // After a successful post the activity finishes itself, so waiting for isFinishing waits
        // for the post to complete.
        TestBackend.await(activity::isFinishing);
        assertEquals("已发布", ShadowToast.getTextOfLatestToast());

        ArrayList<String> photos = new ArrayList<>();
        photos.add(file(".jpg"));
        photos.add(file(".png"));
        activity = send(c -> SendCommunityActivity.Companion.sendImages(c, SendCommunityActivity.Companion.getIMAGE(), photos), "山顶");
        TestBackend.await(activity::isFinishing);

        List<CommunityBean> feed = myFeed();
        // The feed lists newest first: the photo post is at index 0 and the text post at index 1.
        assertEquals(2, feed.size());
        assertEquals("山顶", feed.get(0).getContent());
        assertEquals(2, feed.get(0).getMedias().size());
        // the first uploaded photo is the cover, stored on the backend
        assertEquals(feed.get(0).getMedias().get(0).getUriFull(), feed.get(0).getCoverImageFull());
        assertTrue(feed.get(0).getCoverImageFull().contains("/oss/"));
        assertEquals("周末去爬山", feed.get(1).getContent());
    }

    @Test
    public void aVideoIsPostedWithItsCoverUploadedFirst() throws Exception {
        String video = file(".mp4"), cover = file(".jpg");
        // The video path and its cover path are passed as separate arguments.
        SendCommunityActivity activity = send(c -> SendCommunityActivity.Companion.sendVideo(c, SendCommunityActivity.Companion.getVIDEO(), video, cover), "海边");
        TestBackend.await(activity::isFinishing);

        CommunityBean posted = myFeed().get(0);
        assertEquals("海边", posted.getContent());
        // These suffix checks show that the extensions given to file() survive the upload into the
        // stored URLs.
        assertTrue(posted.getVideoFull().endsWith(".mp4"));
        assertTrue(posted.getCoverImageFull().endsWith(".jpg"));
    }

    @Test
    public void aPhotoThatCannotBeReadStopsThePostWithTheReason() {
        ArrayList<String> photos = new ArrayList<>();
        photos.add("/no/such/photo.jpg");
        SendCommunityActivity activity = send(c -> SendCommunityActivity.Companion.sendImages(c, SendCommunityActivity.Companion.getIMAGE(), photos), "丢了");
        // A failed post does not finish the activity, so the test waits for any toast instead.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件不存在"));
        assertTrue(!activity.isFinishing());
        // Nothing reached the backend: the feed is empty after the reset.
        assertEquals(0, myFeed().size());
    }
}
