/*
 * Tests the community notices screen. setUp has fy1 like and comment on post 91, then logs in as
 * fy3, whose notices the test reads. The test opens the messages tab and follows its community
 * entry to CommunityMessageActivity. It checks the comment with its author, clears all after
 * confirming, and checks that the backend's Feed message count drops to 0.
 */
package cn.evmerix.feiyu.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evmerix.data.data.bean.community.PostLikeCommunityBean;
import cn.evmerix.data.data.bean.community.PublishCommentPostBean;
import cn.evmerix.data.data.generalProvider.CommunityRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.ui.recall.Screens;

/** The likes and comments others left on my posts, opened from the messages tab, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessageTest extends AppTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        CommunityRepository feeds = new CommunityRepository();
        PostLikeCommunityBean like = new PostLikeCommunityBean();
        like.setFeedId(91);
        like.setMode(1);
        // Both requests share one counter, so the await ends only after both answers.
        int[] done = {0};
        feeds.likeCommunity(like, data -> done[0]++);
        feeds.sendComment(new PublishCommentPostBean(91, "拍得真好", 1), data -> done[0]++);
        TestBackend.await(() -> done[0] == 2);
        // The login switch comes after both requests are stored, so fy3 opens the screen with both
        // notices present.
        TestBackend.login("fy3");
    }

    @Test
    public void likesAndCommentsOnMyPostsShowUntilCleared() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeMessageFragment()).commitNow();
        host.findViewById(R.id.tv_community_message).performClick();
        CommunityMessageActivity notices = Robolectric.buildActivity(CommunityMessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = notices.getWindow().getDecorView();
        TestBackend.await(() -> Views.withText(screen, "拍得真好") != null);
        // The row is the comment text's parent. Its tv_name shows fy1 as "小鱼".
        View comment = (View) Views.withText(screen, "拍得真好").getParent();
        assertEquals("小鱼", ((android.widget.TextView) comment.findViewById(R.id.tv_name)).getText().toString());

        Views.withText(screen, "清空").performClick();
        // Clearing asks first, and continue_recharge confirms the AlertDialog.
        Screens.shown(notices, AlertDialog.class).getView().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(() -> Views.withText(screen, "暂无评论") != null);
        assertNull(Views.withText(screen, "拍得真好"));
        // The backend also reports 0 Feed messages once the notices are cleared.
        assertEquals(0, Screens.get("logic-message/msg:messages/count?bizGroup=Feed").getAsJsonObject().get("count").getAsInt());
    }
}
