/*
 * Exercises the add and edit address screens for fy1 against a freshly reset backend. add fills
 * the add screen and waits for it to close. myAddresses reads back what the backend stored, so
 * assertions don't rely on screen contents. save is the one way a form is submitted, and it
 * returns the toast that the submission produced.
 */
package cn.evmerix.feiyu.ui.mine.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.data.data.bean.address.AddressBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.ui.recall.Screens;

/** Manage delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
    }

    /**
     * Fetches the first page of up to 20 addresses. Only onSuccess is overridden, so the wait is
     * released only by a successful answer.
     */
    static List<AddressBean> myAddresses() {
        AtomicReference<ListData<AddressBean>> got = new AtomicReference<>();
        new SocialProfilesRepository().addressList(0, 20, new DataListCallBack<AddressBean>() {
            @Override
            public void onSuccess(ListData<AddressBean> data) {
                got.set(data);
            }
        });
        TestBackend.await(() -> got.get() != null);
        return got.get().list;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Clearing toasts first makes the return value belong to this save, or null when the save
     * raised none. Idling the main looper runs work the click posted, so a validation toast is
     * already shown when it is read.
     */
    private static String save(Activity a) {
        ShadowToast.reset();
        a.findViewById(cn.evmerix.base.R.id.headRightButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds an address through the add screen, picking the first region the dialog offers. */
    static AddAddressActivity add(String receiver, String mobile, String street, boolean isDefault) {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(activity, R.id.editName, receiver);
        type(activity, R.id.editPhone, mobile);
        activity.findViewById(R.id.region).performClick();
        // The region dialog has to be confirmed for the address to get its province, city and
        // district ids; an unfilled region stops the form at the region check.
        RegionSelectDialog region = Screens.shown(activity, RegionSelectDialog.class);
        region.getDialog().findViewById(cn.evmerix.base.R.id.tv_region_confirm).performClick();
        type(activity, R.id.editAddress, street);
        ((Switch) activity.findViewById(R.id.defaultAddressSwitch)).setChecked(isDefault);
        save(activity);
        // The add screen closes only once the backend has saved the address, so callers can read
        // it back at once.
        TestBackend.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() {
        add("张三", "13812345678", "天河路1号", true);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        AddressBean added = myAddresses().get(0);
        assertEquals("张三", added.getReceiver());
        assertEquals("天河路1号", added.getLocation());
        // All three ids being positive shows the dialog's confirmation filled the region.
        assertTrue(added.getProvinceId() > 0 && added.getCityId() > 0 && added.getDistrictId() > 0);
        assertTrue(added.isDefaultStatus());

        // The edit screen shows the stored address and saves the street as typed
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity calls the edit screen's launcher, and the recorded intent is
        // replayed so the screen gets the address exactly as the launcher packed it.
        EditAddressActivity.Companion.start(home, added);
        Intent edit = shadowOf(home).getNextStartedActivity();
        EditAddressActivity activity = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        // The fields fill after the screen starts, so the name is awaited before the phone number
        // is read.
        TestBackend.await(() -> ((EditText) activity.findViewById(R.id.editName)).length() > 0);
        assertEquals("13812345678", ((EditText) activity.findViewById(R.id.editPhone)).getText().toString());
        type(activity, R.id.editName, "李四");
        type(activity, R.id.editAddress, "体育西路2号");
        save(activity);
        TestBackend.await(activity::isFinishing);
        AddressBean edited = myAddresses().get(0);
        assertEquals("李四", edited.getReceiver());
        assertEquals("体育西路2号", edited.getLocation());
        // The region was never touched during the edit, so the district id must survive a change
        // of name and street.
        assertEquals(added.getDistrictId(), edited.getDistrictId());

        // Delete asks first
        EditAddressActivity again = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        again.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = Screens.shown(again, AlertDialog.class);
        assertEquals("确定删除该地址？", ((TextView) confirm.getView().findViewById(R.id.content)).getText().toString());
        confirm.getView().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(again::isFinishing);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(myAddresses().isEmpty());
    }

    @Test
    public void anAddressSavedTwiceUnchangedStaysTheSame() {
        add("张三", "13812345678", "人民路22号", false);
        AddressBean added = myAddresses().get(0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pass reopens the edit screen from the originally added bean, not a refreshed copy,
        // and saves it untouched.
        for (int i = 0; i < 2; i++) {
            EditAddressActivity.Companion.start(home, added);
            EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            // Saving before the form fills would submit empty fields, so the street is awaited
            // first.
            TestBackend.await(() -> ((EditText) edit.findViewById(R.id.editAddress)).length() > 0);
            save(edit);
            TestBackend.await(edit::isFinishing);
        }
        assertEquals("人民路22号", myAddresses().get(0).getLocation());
    }

    @Test
    public void theFormIsCheckedFieldByFieldBeforeAnythingIsSent() {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each save is refused at the first empty or bad field, in a fixed order: receiver, phone,
        // phone format, region, street. Ten digits fail the format check and eleven pass.
        assertEquals("请填写收货人", save(activity));
        type(activity, R.id.editName, "张三");
        assertEquals("请填写手机号", save(activity));
        type(activity, R.id.editPhone, "1381234567");
        assertEquals("请输入正确的手机号码", save(activity));
        type(activity, R.id.editPhone, "13812345678");
        assertEquals("请填写所在地", save(activity));
        ((TextView) activity.findViewById(R.id.region)).setText("广东省广州市天河区");
        assertEquals("请填写详细地址", save(activity));
        assertFalse(activity.isFinishing());
        // No refused save reaches the backend, so it still holds no address.
        assertTrue(myAddresses().isEmpty());
    }
}
