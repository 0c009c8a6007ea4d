/*
 * Lets the user rate the other party after a call and submit that rating. onCreate loads the other
 * party's profile, asks the IM service for an audio/video call record to show its duration and
 * cost, and loads tags for the current star score. Each star change reloads the tags and drops
 * earlier picks. Tag taps keep tabIds in step through mCurrentTabClick and mCurrentIds, with at
 * most four picks. postComment sends the score, tags and text, and on success posts
 * UpDateCommentEvent and closes.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.socialProfile.CommentBean;
import cn.evmerix.data.data.bean.socialProfile.CreateCommentBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.TabsBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.event.UpDateCommentEvent;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAnchorActivity extends BaseHeadActivity {

    @BindView(R.id.selectorTagLayout)
    FlexboxLayout tagLayout;
    @BindView(R.id.ratingBar)
    XLHRatingBar  mRatingBar;
    @BindView(R.id.tvEvaluationText)
    TextView mTvEvaluationText;
    @BindView(R.id.complete_btn)
    Button mCompleteBtn;
    @BindView(R.id.cv_avator)
    CircleImageView mCvAvator;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_consume)
    TextView mTvConsume;
    @BindView(R.id.edit_feedback)
    EditText mEditFeedback;

    /**
     * Result of the latest tag tap, set in the tag click handler and read by upDateTabIds: true
     * means the tag is now checked.
     */
    private boolean mCurrentTabClick;
    /**
     * Boxed Integer, so ArrayList.remove in upDateTabIds removes this id by value rather than by
     * index.
     */
    private Integer mCurrentIds;
    /**
     * Current star score that getTabs is called with.
     */
    private int mCurrentSore;
    private String mUserName;
    private SocialProfilesRepository mSocialProfilesRepository;


    /**
     * The same userName is used for the call record query, the profile load and the comment post.
     */
    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, CommentAnchorActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_anchor);
        ButterKnife.bind(this);
        mUserName = getIntent().getStringExtra("userName");
        // Created before getUserInfo and getTabs use it, and released in onDestroy.
        mSocialProfilesRepository = new SocialProfilesRepository();
        ToastHelper.ShowToast("写个评价呗~",this);
        initHead();
        initView();
        initListener();
        getUserInfo();
        setTime();
        // Runs after initListener has called setCountNum(5) on the same bar; the value read here
        // is the score for the first tag request.
        mCurrentSore = mRatingBar.getCountNum();
        getTabs(mCurrentSore);
    }

    /**
     * 设置通话时长
     */
    private void setTime() {
        //计时功能,查询对方通话记录
        IMMessage anchor = MessageBuilder.createEmptyMessage(mUserName, SessionTypeEnum.P2P, 0);
        // An empty P2P message to mUserName serves as the query anchor, and the limit of 1 returns
        // at most one avchat message.
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.avchat, anchor, 1).setCallback(callback);
    }

    //计时
    private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> result, Throwable exception) {
            // Cost is shown only for code 200 with no exception, a non-empty list and a first
            // record in state Success; otherwise the consume text stays unchanged.
            if (code == 200 && exception == null) {
                if (result != null && result.size() > 0) {
                    // The query was limited to avchat messages, so this attachment is cast as a
                    // call record.
                    AVChatAttachment data = (AVChatAttachment) result.get(0).getAttachment();
                    if (data != null && data.getState() != null) {
                        switch (data.getState()) {
                            case Success:
                                setCost(data);
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Duration is divided by 600, rounded to two decimals, rounded up to whole units and
     * multiplied by the configured price. Example: duration 666 gives 1.11, then 2 units, and with
     * price "3" a total of 6.0.
     */
    public void setCost(AVChatAttachment data) {
        String config = AccountRepository.getFreeConfig();
        // An empty config shows nothing; otherwise config must parse as a double.
        if (!TextUtils.isEmpty(AccountRepository.getFreeConfig())) {
            DecimalFormat df = new DecimalFormat("0.00");
            int time = data.getDuration();
            double rawUnits = (double) (time / 600f);
            // Rounding before ceil means a small remainder is not charged: 602 gives 1.0033, which
            // formats to 1.00, so it counts as 1 unit rather than 2.
            double twoDecimalUnits = Double.parseDouble(df.format(rawUnits));//保留两位小数
            double roundedUpUnits = Math.ceil(twoDecimalUnits);// 向上取整 例：1.11 ==》向上 2
            double pricePerUnit = Double.parseDouble(config);
            double total = roundedUpUnits * pricePerUnit;
            String timeStr = TimeUtil.secCustomToTime(data.getDuration());
            mTvConsume.setText(String.format("通话%s   消耗%s颗黄金",timeStr,MoneyHelper.format(total)));
        }
    }

    private void initHead() {
        getBaseHeadView().showBackButton(R.drawable.ic_arrow_left_return_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBaseHeadView().showTitle("评价印象");
    }

    private void initView() {

    }

    /**
     * Fills avatar and nickname on success; errors are ignored, so the views keep their layout
     * defaults.
     */
    private void getUserInfo() {
        mSocialProfilesRepository.getSelfInfo(mUserName, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean bean) {
                ImageLoaderHelper.loadCircleImage(CommentAnchorActivity.this, bean.getAvatarFull(), mCvAvator);
                mTvName.setText(bean.getNickName());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(ApiErrorBean bean) {

            }
        });
    }

    /**
     * Score comes from the selected star count; tag ids and feedback are set on the request only
     * when non-empty.
     */
    private void postComment() {
        CreateCommentBean bean = new CreateCommentBean();
        int comStar = mRatingBar.getCountSelected();
        bean.setScore(comStar);
        if (tabIds.size() > 0) bean.setTagIds(tabIds);
        String feedBack = mEditFeedback.getText().toString();
        if (!TextUtils.isEmpty(feedBack)) bean.setFeedback(feedBack);
        // The dialog is closed in onComplete rather than in onSuccess or onError.
        showProgressDialog();
        mSocialProfilesRepository.createComment(mUserName, bean, new DataCallBack<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                // The event is posted before finish so other screens can reload comments.
                EventBus.getDefault().post(new UpDateCommentEvent());
                finish();
                ToastHelper.ShowToast("感谢您的评价的评价", CommentAnchorActivity.this);
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), CommentAnchorActivity.this);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the tag views for the given star score, passing 0 and 20 along with it.
     */
    private void getTabs(int currentStar) {
        mSocialProfilesRepository.getScoreTabs(currentStar, 0, 20, new DataListCallBack<TabsBean>() {
            @Override
            public void onSuccess(ListData<TabsBean> data) {
                // Clearing both the views and tabIds keeps the selection in step with the tags on
                // screen, so a star change drops earlier picks.
                tagLayout.removeAllViews();
                tabIds.clear();
                for (int i = 0; i < data.getList().size(); i++) {
                    View view = LayoutInflater.from(CommentAnchorActivity.this).inflate(R.layout.layout_evaluation_tag, null);
                    CheckBox tag = view.findViewById(R.id.cbTag);
                    LinearLayout iv = view.findViewById(R.id.ll_tag_shade);
                    tag.setText(data.getList().get(i).getName());
                    // finalI copies the loop index so the listener can look up this tag's id.
                    int finalI = i;
                    tagLayout.addView(view);
                    // The tap is taken on the shade layout, and the handler toggles the check box
                    // itself.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With four ids picked, tapping an unchecked tag shows the limit toast
                            // and changes nothing, while tapping a checked one still unchecks it.
                            if (!tag.isChecked() && tabIds.size() >= 4) {
                                ToastHelper.ShowToast("标签最多选择4个", CommentAnchorActivity.this);
                                return;
                            }
                            tag.setChecked(!tag.isChecked());
                            mCurrentTabClick = tag.isChecked();
                            mCurrentIds = data.getList().get(finalI).getId();
                            upDateTabIds();

                        }
                    });

                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                ToastHelper.ShowToast(bean.getInfo(), CommentAnchorActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds or removes the last tapped id; since tabIds is cleared on each reload and an id is
     * added only when its tag turns checked, an id appears at most once.
     */
    private void upDateTabIds() {
        if (mCurrentTabClick)
            tabIds.add(mCurrentIds);
        else
            tabIds.remove(mCurrentIds);
    }

    @OnClick(R.id.complete_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                postComment();
                break;
        }
    }

    /**
     * 已选中的标签id
     */
    private ArrayList<Integer> tabIds = new ArrayList<>();

    private void initListener() {
        // Five stars; each change updates mCurrentSore, the label text and the tag list.
        mRatingBar.setCountNum(5);
        mRatingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                mCurrentSore = countSelected;
                currentStar(countSelected);
            }
        });
    }

    private void currentStar(int selected) {
        // Scores outside 1–5 keep the previous label but still reload the tags.
        switch (selected) {
            case 1:
                mTvEvaluationText.setText("非常不满意");
                break;
            case 2:
                mTvEvaluationText.setText("不是很满意");
                break;
            case 3:
                mTvEvaluationText.setText("一般般");
                break;
            case 4:
                mTvEvaluationText.setText("比较满意");
                break;
            case 5:
                mTvEvaluationText.setText("非常满意");
                break;
        }
        getTabs(mCurrentSore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the repository created in onCreate and runs after super.onDestroy.
        mSocialProfilesRepository.onDestroy();
    }
}
