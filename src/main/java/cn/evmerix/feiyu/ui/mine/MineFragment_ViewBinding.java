/*
 * Connects MineFragment's @BindView fields and its @OnClick method to the views of an inflated
 * layout. The constructor looks up each id in source, casts the view to the field's type and
 * assigns it. For the eight ids routed to onViewClicked, it also installs a click listener and
 * keeps the view in a field. unbind reverses this: it drops the target, nulls every view field and
 * detaches each stored listener, and it can run only once per binding.
 */
package cn.evmerix.feiyu.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private MineFragment target;

    /**
     * Views carrying a click listener, kept so that unbind can remove those listeners.
     */
    private View itemMineTopViewClick;
    private View llBalanceClick;
    private View tvLoginClick;
    private View opInvitationRewardClick;
    private View opOpenLiveClick;
    private View opAddressManageClick;
    private View opFeedbackClick;
    private View opSettingClick;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // The description string only serves to name the field and method in the error raised when
        // the id is missing.
        view = Utils.findRequiredView(source, R.id.itemMineTopView, "field 'mItemMineTopView' and method 'onViewClicked'");
        target.mItemMineTopView = Utils.castView(view, R.id.itemMineTopView, "field 'mItemMineTopView'", RelativeLayout.class);
        itemMineTopViewClick = view;
        // DebouncingOnClickListener passes the first tap to doClick and ignores further taps until
        // it re-enables itself, so a quick double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click binding are found and cast in one step.
        target.userName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'userName'", TextView.class);
        target.mUserLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'mUserLevel'", TextView.class);
        target.userId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'userId'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_balance, "field 'myWallet' and method 'onViewClicked'");
        target.myWallet = Utils.castView(view, R.id.ll_balance, "field 'myWallet'", OptionViewImpl.class);
        llBalanceClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTroubleModeBtn = Utils.findRequiredViewAsType(source, R.id.tbSettingBtn, "field 'mTroubleModeBtn'", Switch.class);
        target.mTroubleMode = Utils.findRequiredViewAsType(source, R.id.trouble_mode, "field 'mTroubleMode'", RelativeLayout.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
        target.mTvUnLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_unLogin_title, "field 'mTvUnLoginTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
        target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        tvLoginClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
        target.mStMessageSilence = Utils.findRequiredViewAsType(source, R.id.st_message_silence, "field 'mStMessageSilence'", Switch.class);
        target.mRlMessageSilence = Utils.findRequiredViewAsType(source, R.id.rl_message_silence, "field 'mRlMessageSilence'", RelativeLayout.class);
        target.mStVideoSilence = Utils.findRequiredViewAsType(source, R.id.st_video_silence, "field 'mStVideoSilence'", Switch.class);
        target.mRlVideoSilence = Utils.findRequiredViewAsType(source, R.id.rl_video_silence, "field 'mRlVideoSilence'", RelativeLayout.class);
        // mOpShare is only bound here; MineFragment.initListener sets its click listener.
        target.mOpShare = Utils.findRequiredViewAsType(source, R.id.op_share, "field 'mOpShare'", OptionViewImpl.class);
        view = Utils.findRequiredView(source, R.id.op_invitation_reward, "field 'mOpInvitationReward' and method 'onViewClicked'");
        target.mOpInvitationReward = Utils.castView(view, R.id.op_invitation_reward, "field 'mOpInvitationReward'", OptionViewImpl.class);
        opInvitationRewardClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.op_open_live, "field 'mOpOpenLive' and method 'onViewClicked'");
        target.mOpOpenLive = Utils.castView(view, R.id.op_open_live, "field 'mOpOpenLive'", OptionViewImpl.class);
        opOpenLiveClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.op_address_manage, "field 'mOpAddressManage' and method 'onViewClicked'");
        target.mOpAddressManage = Utils.castView(view, R.id.op_address_manage, "field 'mOpAddressManage'", OptionViewImpl.class);
        opAddressManageClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.op_feedback, "field 'mOpFeedback' and method 'onViewClicked'");
        target.mOpFeedback = Utils.castView(view, R.id.op_feedback, "field 'mOpFeedback'", OptionViewImpl.class);
        opFeedbackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.op_setting, "field 'mOpSetting' and method 'onViewClicked'");
        target.mOpSetting = Utils.castView(view, R.id.op_setting, "field 'mOpSetting'", OptionViewImpl.class);
        opSettingClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvFollowNumber = Utils.findRequiredViewAsType(source, R.id.tv_follow_number, "field 'mTvFollowNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy; any
        // access after unbind sees null.
        target.mItemMineTopView = null;
        target.userName = null;
        target.mUserLevel = null;
        target.userId = null;
        target.userAvatar = null;
        target.myWallet = null;
        target.mTroubleModeBtn = null;
        target.mTroubleMode = null;
        target.mTvGender = null;
        target.mTvUnLoginTitle = null;
        target.mTvLogin = null;
        target.mTvRegister = null;
        target.mStMessageSilence = null;
        target.mRlMessageSilence = null;
        target.mStVideoSilence = null;
        target.mRlVideoSilence = null;
        target.mOpShare = null;
        target.mOpInvitationReward = null;
        target.mOpOpenLive = null;
        target.mOpAddressManage = null;
        target.mOpFeedback = null;
        target.mOpSetting = null;
        target.mIvBg = null;
        target.mTvFollowNumber = null;

        // Removing each listener releases the anonymous class that holds target, and nulling the
        // field stops this binding from retaining the view.
        itemMineTopViewClick.setOnClickListener(null);
        itemMineTopViewClick = null;
        llBalanceClick.setOnClickListener(null);
        llBalanceClick = null;
        tvLoginClick.setOnClickListener(null);
        tvLoginClick = null;
        opInvitationRewardClick.setOnClickListener(null);
        opInvitationRewardClick = null;
        opOpenLiveClick.setOnClickListener(null);
        opOpenLiveClick = null;
        opAddressManageClick.setOnClickListener(null);
        opAddressManageClick = null;
        opFeedbackClick.setOnClickListener(null);
        opFeedbackClick = null;
        opSettingClick.setOnClickListener(null);
        opSettingClick = null;
    }
}
