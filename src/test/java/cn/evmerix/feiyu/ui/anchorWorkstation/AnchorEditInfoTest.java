package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.data.data.bean.video.VideoShowBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.LiveShowRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** Job 49: the host's showcase: a photo added from the gallery, a video taken down. */
@RunWith(RobolectricTestRunner.class)
public class AnchorEditInfoTest {

    private static RecyclerView grid(AnchorEditInfoActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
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
        TestBackend.await(() -> videos.getAdapter().getItemCount() == 1);
        HostScreens.texts(screen);
        videos.getChildAt(0).findViewById(R.id.delete_photo).performClick();
        TestBackend.await(() -> mine(false).isEmpty());
        assertEquals(0, videos.getAdapter().getItemCount());

        RecyclerView photos = grid(screen, TabEditPhotoFragment.class);
        HostScreens.texts(screen);
        photos.getChildAt(0).performClick();
        HostScreens.pick(screen, HostScreens.picture("me.png"));
        TestBackend.await(() -> photos.getAdapter().getItemCount() == 2);
        List<VideoShowBean> stored = mine(true);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).photoFull.contains("/oss/image/3/"));
    }
}
