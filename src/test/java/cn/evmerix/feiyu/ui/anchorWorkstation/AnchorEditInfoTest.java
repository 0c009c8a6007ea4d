package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.video.VideoShowBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.LiveShowRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.adapter.SelectApplyMediaAdapter;
import cn.evmerix.feiyu.ui.video.CustomPlayVideoActivity;

/** The host's showcase: a photo added from the gallery, a video added and played, a video taken down. */
@RunWith(RobolectricTestRunner.class)
public class AnchorEditInfoTest extends AppTest {

    private static RecyclerView grid(AnchorEditInfoActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /** How many photos or videos the grid shows (its "+" cell left out). */
    private static int shown(RecyclerView grid) {
        return ((SelectApplyMediaAdapter) grid.getAdapter()).photos.size();
    }

    private static List<VideoShowBean> mine(boolean photos) {
        List<ListData<VideoShowBean>> answer = new ArrayList<>();
        DataListCallBack<VideoShowBean> callBack = new DataListCallBack<VideoShowBean>() {
            @Override
            public void onSuccess(ListData<VideoShowBean> listData) {
                answer.add(listData);
            }
        };
        if (photos) new LiveShowRepository().getSelfShowPhotoList(0, 20, callBack);
        else new LiveShowRepository().getSelfShowVideoList(0, 20, callBack);
        TestBackend.await(() -> !answer.isEmpty());
        return answer.get(0).getList();
    }

    @Test
    public void addsAPhotoAndTakesDownAVideo() {
        TestBackend.reset();
        TestBackend.login("fy3");
        JsonObject video = new JsonObject();
        video.addProperty("url", "show/fy3.mp4");
        video.addProperty("preview", "show/fy3.jpg");
        HostScreens.post("face-live-show/show:videos", video);
        HostScreens.connectUploads();

        AnchorEditInfoActivity screen = Robolectric.setupActivity(AnchorEditInfoActivity.class);
        String shown = HostScreens.texts(screen);
        assertTrue(shown, shown.contains("晴天") && shown.contains("ID：3") && shown.contains("照片"));

        RecyclerView videos = grid(screen, TabEditVideoFragment.class);
        TestBackend.await(() -> shown(videos) == 1);
        HostScreens.texts(screen);
        videos.getChildAt(0).findViewById(R.id.delete_photo).performClick();
        TestBackend.await(() -> mine(false).isEmpty());
        assertEquals(0, shown(videos));

        RecyclerView photos = grid(screen, TabEditPhotoFragment.class);
        HostScreens.texts(screen);
        photos.getChildAt(0).performClick();
        HostScreens.pick(screen, HostScreens.picture("me.png"));
        TestBackend.await(() -> photos.getAdapter().getItemCount() == 2);
        List<VideoShowBean> stored = mine(true);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).photoFull.contains("/oss/image/3/"));
    }

    @Test
    public void addsAVideoAndPlaysItWithItsDeleteMenu() {
        TestBackend.reset();
        TestBackend.login("fy3");
        HostScreens.connectUploads();
        AnchorEditInfoActivity screen = Robolectric.setupActivity(AnchorEditInfoActivity.class);
        RecyclerView videos = grid(screen, TabEditVideoFragment.class);
        TestBackend.settle();
        HostScreens.texts(screen);
        videos.getChildAt(0).performClick();
        HostScreens.pick(screen, HostScreens.video("clip.mp4"));
        TestBackend.await(() -> shown(videos) == 1);
        VideoShowBean stored = mine(false).get(0);
        assertTrue(stored.urlFull.contains("/oss/video/3/") && stored.previewFull.contains("/oss/image/3/"));

        HostScreens.texts(screen);
        videos.getChildAt(0).performClick();
        CustomPlayVideoActivity player = HostScreens.next(screen, CustomPlayVideoActivity.class);
        TestBackend.await(() -> "晴天".equals(((TextView) player.findViewById(R.id.name)).getText().toString()));
        player.findViewById(R.id.more).performClick();
        Button delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.week_rank);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        TestBackend.await(() -> shown(videos) == 0);
        assertTrue(mine(false).isEmpty());
    }
}
