/*
 * Walks a comment thread end to end as fy1. Post 91 is opened in its detail screen, a comment is
 * sent through the comment dialog, and the comment's own page is opened from the list. On that
 * page a reply is sent, then the reply and the comment are deleted. After each step the stored
 * discussion data is read through Screens.get, so screen and backend are checked against each
 * other. Screens built through open are torn down after the test.
 */
package cn.evmerix.feiyu.ui.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.evmerix.data.data.bean.community.CommunityBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.CommunityRepository;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.dialog.SendCommentDialog;

/** Comment on a post, reply to a comment, delete comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends AppTest {

    /**
     * Controllers of the screens the test opened, kept so tearDown can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.reset();
        Screens.uploads();
        TestBackend.login("fy1");
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order, so each screen's teardown callbacks
        // fire.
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
     * The top-level comments stored for post 91, taken from the list array of the response.
     */
    private static JsonArray discussions() {
        return Screens.get("logic-feed/discuss:discusses?belongsTargetId=91").getAsJsonObject().getAsJsonArray("list");
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out. Each await pass lays it
     * out at a fixed 480 by 2000 and scans the children for a view with the given id that shows
     * the text. Repeating the pass picks up rows that arrive after a reload, and the last matching
     * child wins.
     */
    private static View row(RecyclerView list, int id, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        TestBackend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && text.equals(t.getText().toString())) found.set(list.getChildAt(i));
            }
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void aCommentIsPostedRepliedToAndDeleted() {
        // 小雨's post with a photo, opened from her feed
        AtomicReference<CommunityBean> post = new AtomicReference<>();
        // The post is loaded from the backend first because the detail screen is started with the
        // post object itself.
        new CommunityRepository().getCommunityDetail(91, (DataCallBack<CommunityBean>) post::set);
        TestBackend.await(() -> post.get() != null);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityCollectActivity.Companion.start(3, "fy3", post.get(), feed);
        CommunityCollectActivity detail = open(CommunityCollectActivity.class, shadowOf(feed).getNextStartedActivity());
        TestBackend.await(() -> "今天天气真好".equals(((TextView) detail.findViewById(R.id.tv_summary)).getText().toString()));

        // an empty comment is refused, a real one is sent
        detail.findViewById(R.id.ed_input).performClick();
        SendCommentDialog box = Screens.shown(detail, SendCommentDialog.class);
        box.getView().findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, discussions().size());
        ((EditText) box.getView().findViewById(R.id.ed_content)).setText("拍得真好");
        box.getView().findViewById(R.id.btn_send).performClick();
        TestBackend.await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("拍得真好", discussions().get(0).getAsJsonObject().get("content").getAsString());

        // the comment list of the post reloads and shows it
        RecyclerView comments = detail.findViewById(R.id.recyclerView);
        // The heading counts the comments, so a count of 1 shows the list has reloaded with the
        // new comment.
        TestBackend.await(() -> "全部评论（1）".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        row(comments, R.id.tv_comment, "拍得真好").findViewById(R.id.itemView).performClick();

        // its page: reply to it, then delete the reply and the comment
        CommentDetailActivity thread = open(CommentDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView list = thread.findViewById(R.id.recyclerView);
        // Waiting for the top comment's row makes sure the thread page has loaded before the reply
        // is typed.
        View top = row(list, R.id.tv_content, "拍得真好");
        ((EditText) thread.findViewById(R.id.ed_content)).setText("谢谢");
        thread.findViewById(R.id.btn_send).performClick();
        View reply = row(list, R.id.tv_content, "谢谢");
        // Replies are stored under the top comment, so its backend id addresses the replies
        // endpoint.
        int id = discussions().get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(1, Screens.get("logic-feed/discuss:discusses/" + id + "/replies").getAsJsonObject().get("totalElements").getAsInt());

        reply.findViewById(R.id.iv_delete).performClick();
        AlertDialog sure = Screens.shown(thread, AlertDialog.class);
        assertEquals("确定要删除这条评论吗？", ((TextView) sure.getView().findViewById(R.id.content)).getText().toString());
        sure.getView().findViewById(R.id.continue_recharge).performClick();
        TestBackend.await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Screens.get("logic-feed/discuss:discusses/" + id + "/replies").getAsJsonObject().get("totalElements").getAsInt());

        // The row is looked up again rather than reused, so the check runs on the row the list
        // shows after the reply's deletion.
        top = row(list, R.id.tv_content, "拍得真好");
        assertEquals(View.VISIBLE, top.findViewById(R.id.iv_delete).getVisibility());
        top.findViewById(R.id.iv_delete).performClick();
        Screens.shown(thread, AlertDialog.class).getView().findViewById(R.id.continue_recharge).performClick();
        // Deleting the top comment closes its page and leaves the post with no comments.
        TestBackend.await(thread::isFinishing);
        assertEquals(0, discussions().size());
    }
}
