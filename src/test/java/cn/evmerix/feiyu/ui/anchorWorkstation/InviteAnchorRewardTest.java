package cn.evmerix.feiyu.ui.anchorWorkstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.evmerix.data.data.bean.user.UserBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

/** The invite code, who registered with it, the referral income in all and this month, and sending the invitation. */
@RunWith(RobolectricTestRunner.class)
public class InviteAnchorRewardTest extends AppTest {

    /** A friend registers with the host's invite code. */
    private static void registerWithCode(String mobile, String inviteCode) {
        UserRepository users = new UserRepository();
        List<VerifyCodeBean> sent = new ArrayList<>();
        users.sendVerifyCodePostBean(mobile, sent::add);
        TestBackend.await(() -> !sent.isEmpty());
        List<UserBean> made = new ArrayList<>();
        users.register(mobile, "123456", TestBackend.smsCode(mobile), inviteCode, sent.get(0), made::add);
        TestBackend.await(() -> !made.isEmpty());
    }

    @Test
    public void showsInviteCodeInviteesAndMonthIncomeAndSendsTheInvitation() {
        TestBackend.reset();
        registerWithCode("13600000011", "FY3");
        TestBackend.login("fy3");
        Calendar now = Calendar.getInstance();
        JsonObject income = new JsonObject();
        income.addProperty("amount", 12.5);
        income.addProperty("year", now.get(Calendar.YEAR));
        income.addProperty("monthOfYear", now.get(Calendar.MONTH) + 1);
        HostScreens.post("logic-distribution/dist:trade-logs", income);

        InviteAnchorRewardActivity screen = Robolectric.setupActivity(InviteAnchorRewardActivity.class);
        HostScreens.awaitText(screen, "1 人");
        // the referral income in all ("12.50 克") and this month's ("12.50")
        HostScreens.awaitText(screen, "12.50 克");
        HostScreens.awaitText(screen, "12.50\n");
        assertTrue(HostScreens.texts(screen).contains("FY3"));

        screen.findViewById(R.id.op_invitation_code).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FY3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(weChat, send);
        screen.findViewById(R.id.btn_share).performClick();
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=cn.evmerix.feiyu"));
    }
}
