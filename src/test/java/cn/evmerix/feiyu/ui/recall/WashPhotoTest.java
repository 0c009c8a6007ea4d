/*
 * Orders photo prints through WashPhotoActivity and checks the print order that the backend
 * stores. upload() creates PHOTO gallery entries directly through the repository, and album()
 * reads them back, so the activity starts with real album beans. Each test then picks specs,
 * submits, confirms in the bottom sheet and reads the order through Screens.get. The cost on the
 * submit label and the stored payAmount match: 30 in both tests before any change, and 40 after
 * one photo's size is changed.
 */
package cn.evmerix.feiyu.ui.recall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.address.CreateAddress;
import cn.evmerix.data.data.bean.community.PhotoAlbumBean;
import cn.evmerix.data.data.bean.community.PostGalleryBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.CommunityRepository;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.dialog.NiceBottomSheetDialog;

/** Order prints of album photos. */
@RunWith(RobolectricTestRunner.class)
public class WashPhotoTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
    }

    static void upload(String... paths) {
        ArrayList<PostGalleryBean> list = new ArrayList<>();
        for (String path : paths) {
            PostGalleryBean bean = new PostGalleryBean();
            bean.setPreview(path);
            bean.setUrl(path);
            bean.setType("PHOTO");
            list.add(bean);
        }
        // sendGalleryList reports only through its callback, so the flag lets await block until
        // the upload is stored.
        AtomicBoolean done = new AtomicBoolean();
        new CommunityRepository().sendGalleryList(list, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                done.set(true);
            }
        });
        TestBackend.await(done::get);
    }

    static List<PhotoAlbumBean> album() {
        AtomicReference<ListData<PhotoAlbumBean>> got = new AtomicReference<>();
        // Reads page 0 with 20 entries, which is enough for the one to three photos these tests
        // upload.
        new CommunityRepository().getMyPhotoAlbumList(0, 20, new DataListCallBack<PhotoAlbumBean>() {
            @Override
            public void onSuccess(ListData<PhotoAlbumBean> data) {
                got.set(data);
            }
        });
        TestBackend.await(() -> got.get() != null);
        return got.get().list;
    }

    @Test
    public void aPrintOrderGoesToTheDefaultAddressWithTheChosenSpecs() {
        upload("seed/photo.png");
        CreateAddress home = new CreateAddress();
        home.setReceiver("张三");
        home.setMobile("13812345678");
        home.setLocation("广州市天河路1号");
        home.setDefaultStatus(true);
        AtomicBoolean saved = new AtomicBoolean();
        new SocialProfilesRepository().createAddress(home, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                saved.set(true);
            }
        });
        TestBackend.await(saved::get);

        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        // The album beans are copied into an ArrayList, the list type the starter takes.
        WashPhotoActivity.Companion.start(album, new ArrayList<>(album()));
        WashPhotoActivity activity = Robolectric.buildActivity(WashPhotoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.rb_size_7).performClick();
        activity.findViewById(R.id.rb_quality_lines).performClick();
        activity.findViewById(R.id.rb_frame_wave).performClick();
        activity.findViewById(R.id.add).performClick();
        TextView submit = activity.findViewById(R.id.tv_submit);
        // With these choices the cost reads 30.
        assertEquals("冲洗需消耗30克", submit.getText().toString());

        submit.performClick();
        // The bottom sheet is a fragment, so it is found through Screens.shown, which idles the
        // looper on each poll.
        TestBackend.await(() -> Screens.shown(activity, NiceBottomSheetDialog.class) != null);
        NiceBottomSheetDialog sheet = Screens.shown(activity, NiceBottomSheetDialog.class);
        assertEquals("广州市天河路1号", ((TextView) sheet.getView().findViewById(R.id.tv_address)).getText().toString());
        // The sheet's submit button places the order, and a confirmation AlertDialog follows.
        sheet.getView().findViewById(R.id.btn_submit_login).performClick();
        TestBackend.await(() -> Screens.shown(activity, AlertDialog.class) != null);
        assertEquals("我们已收到您的打印单申请，请耐心等待审核",
                ((TextView) Screens.shown(activity, AlertDialog.class).getView().findViewById(R.id.content)).getText().toString());

        // Only one order exists since the reset, so entry 0 of the list is the order just placed.
        JsonObject order = Screens.get("logic-feed/gallery:print-orders").getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(30, order.get("payAmount").getAsInt());
        JsonObject line = order.getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals("seed/photo.png", line.get("photo").getAsString());
        assertEquals("7寸", line.get("specification").getAsString());
        assertEquals("纹理", line.get("material").getAsString());
        assertEquals("波浪", line.get("photoFrame").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        // The first address in the backend's list is the one created above, and its id must be the
        // order's expressAddressId.
        int addressId = Screens.get("face-live-social/express:addresses").getAsJsonObject().getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(addressId, order.get("expressAddressId").getAsInt());
    }

    @Test
    public void photosLeftAtTheirDefaultsArePrintedAsShownBesideOneChanged() {
        // Three album entries are made from the same file.
        upload("seed/photo.png", "seed/photo.png", "seed/photo.png");
        Activity album = Robolectric.buildActivity(Activity.class).setup().get();
        WashPhotoActivity.Companion.start(album, new ArrayList<>(album()));
        WashPhotoActivity activity = Robolectric.buildActivity(WashPhotoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        TextView submit = activity.findViewById(R.id.tv_submit);
        // Three photos left at their defaults also cost 30.
        assertEquals("冲洗需消耗30克", submit.getText().toString());

        // the second photo shows one copy; it is made 10寸
        RecyclerView photos = activity.findViewById(R.id.ry_photo_list);
        // Clicking the second row selects it for editing; numView shows its quantity as 1.
        photos.getChildAt(1).findViewById(R.id.ll_bg).performClick();
        assertEquals("1", ((TextView) activity.findViewById(R.id.numView)).getText().toString());
        // The size change applies only to the selected photo, and the cost rises from 30 to 40.
        activity.findViewById(R.id.rb_size_10).performClick();
        assertEquals("冲洗需消耗40克", submit.getText().toString());

        submit.performClick();
        TestBackend.await(() -> Screens.shown(activity, NiceBottomSheetDialog.class) != null);
        Screens.shown(activity, NiceBottomSheetDialog.class).getView().findViewById(R.id.btn_submit_login).performClick();
        TestBackend.await(() -> Screens.shown(activity, AlertDialog.class) != null);
        JsonObject order = Screens.get("logic-feed/gallery:print-orders").getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(40, order.get("payAmount").getAsInt());
        // Each line is flattened to "size material frame ×quantity" so the whole order is compared
        // at once in album order, where only the middle line differs from the defaults.
        List<String> lines = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("photos")) {
            JsonObject line = e.getAsJsonObject();
            lines.add(line.get("specification").getAsString() + " " + line.get("material").getAsString() + " "
                    + line.get("photoFrame").getAsString() + " ×" + line.get("quantity").getAsInt());
        }
        assertEquals(Arrays.asList("5寸 普通 普通 ×1", "10寸 普通 普通 ×1", "5寸 普通 普通 ×1"), lines);
    }
}
