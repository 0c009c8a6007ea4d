/*
 * Checks the rating of host "fy3" after a call. setUp opens CommentAnchorActivity with that user
 * name and waits until the host's name and the first tags are shown. rate() taps a star and waits
 * for a new tag set, and appraisals() reads back what the backend stored for the host. Each test
 * therefore rates, picks tags, submits and then checks the saved comment.
 */
package cn.evmerix.feiyu.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.data.data.bean.socialProfile.CommentBean;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.AppTest;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rating a host after a call (stars, the tags of that score, feedback).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAnchorActivityTest extends AppTest {
    /**
     * Built in setUp with the "userName" extra; tags is its tag layout.
     */
    private CommentAnchorActivity activity;
    private ViewGroup tags;

    @Before
    public void setUp() {
        TestBackend.reset();
        TestBackend.login("fy1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAnchorActivity.class).putExtra("userName", "fy3");
        activity = Robolectric.buildActivity(CommentAnchorActivity.class, intent).setup().get();
        tags = activity.findViewById(R.id.selectorTagLayout);
        TextView name = activity.findViewById(R.id.tv_name);
        // The name and the tags load asynchronously, and both must be in place before any star is
        // tapped.
        TestBackend.await(() -> name.getText().length() > 0 && tags.getChildCount() > 0);
    }

    /** Taps a star and waits for the tags of that score to replace the shown ones. */
    private void rate(int stars) {
        // Keeps the first tag view from before the tap; the wait then requires a different first
        // child, so the old score's tags are not taken for the new ones.
        android.view.View shown = tags.getChildAt(0);
        ((ViewGroup) activity.findViewById(R.id.ratingBar)).getChildAt(stars - 1).performClick();
        TestBackend.await(() -> tags.getChildCount() > 0 && tags.getChildAt(0) != shown);
    }

    private String tag(int i) {
        // The tag's text is the label of the CheckBox inside the row.
        return ((CheckBox) tags.getChildAt(i).findViewById(R.id.cbTag)).getText().toString();
    }

    private List<CommentBean> appraisals(String host) {
        List<CommentBean> out = new ArrayList<>();
        // A one-element array lets the anonymous callback mark completion, and the wait polls it.
        boolean[] done = {false};
        // Reads the first page, offset 0 with at most 20 entries, which covers the single comment
        // each test makes.
        new SocialProfilesRepository().anchorCommentList(host, 0, 20, new DataListCallBack<CommentBean>() {
            @Override
            public void onSuccess(ListData<CommentBean> data) {
                out.addAll(data.getList());
                done[0] = true;
            }
        });
        TestBackend.await(() -> done[0]);
        return out;
    }

    @Test
    public void ratingWithATagAndFeedbackIsSavedForTheHost() {
        assertEquals("晴天", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        rate(5);
        assertEquals("非常满意", ((TextView) activity.findViewById(R.id.tvEvaluationText)).getText().toString());
        assertEquals("耐心", tag(0));
        // Tapping the shade layout over the first tag selects it.
        tags.getChildAt(0).findViewById(R.id.ll_tag_shade).performClick();
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("聊得很开心");
        activity.findViewById(R.id.complete_btn).performClick();
        // Waits for the screen to finish after submitting before the stored comments are read.
        TestBackend.await(activity::isFinishing);

        List<CommentBean> saved = appraisals("fy3");
        assertEquals(1, saved.size());
        assertEquals("聊得很开心", saved.get(0).getFeedback());
        assertEquals("耐心", saved.get(0).getTags().get(0).getName());
        // The profile on the saved comment is checked against "小鱼", not against the host's name
        // "晴天" read above.
        assertEquals("小鱼", saved.get(0).getUserProfile().getNickName());
    }

    @Test
    public void anotherRatingOffersItsOwnTagsAndDropsTheChosenOnes() {
        rate(5);
        tags.getChildAt(0).findViewById(R.id.ll_tag_shade).performClick();
        // Three stars replace the tag set with the single tag "回复慢", and the tag picked under five
        // stars is dropped, so the saved comment has no tags.
        rate(3);
        assertEquals("一般般", ((TextView) activity.findViewById(R.id.tvEvaluationText)).getText().toString());
        assertEquals(1, tags.getChildCount());
        assertEquals("回复慢", tag(0));
        activity.findViewById(R.id.complete_btn).performClick();
        TestBackend.await(activity::isFinishing);

        assertTrue(appraisals("fy3").get(0).getTags().isEmpty());
    }
}
