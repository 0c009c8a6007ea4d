/*
 * Looks up the views of a user-profile edit screen by resource id and stores each one in a field
 * of UserEditActivity. It also sends clicks from thirteen of those views to the activity's single
 * onViewClicked method. The two constructors do all the lookups at once, so they must run after
 * the activity's layout is in place. The thirteen clickable views are also kept in this object's
 * own fields, so that unbind can later remove their listeners. unbind then clears every activity
 * field it set and drops this object's link to the activity, and it may be called once only.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evmerix.feiyu.R;
import cn.evmerix.view.combinedView.editableOptionView.EditableOptionView;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserEditActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. A non-null value means the bindings are live;
     * unbind sets it to null and uses that to reject a second call.
     */
    private UserEditActivity target;

    /**
     * Kept only for views that got a click listener, so unbind can detach each listener. Views
     * that are only looked up have no field here, because nothing needs undoing on them besides
     * clearing the activity's field.
     */
    private View viewAvatarImg;
    private View viewRlFrom;
    private View viewRlId;
    private View viewRlWeight;
    private View viewRlConstellation;
    private View viewRlVocation;
    private View viewRlHeight;
    private View viewRlEducationalBackground;
    private View viewEdExpert;
    private View viewRlUserLabel;
    private View viewLlSpecialtyLabel;
    private View viewLlSignTip;
    private View viewLlWorkHistory;

    @UiThread
    public UserEditActivity_ViewBinding(UserEditActivity target) {
        // Uses the window's decor view as the search root, so every id is searched across the
        // whole window. The activity's content view must already be set, or the first required
        // lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserEditActivity_ViewBinding(final UserEditActivity target, View source) {
        this.target = target;

        // One local is reused for each view that needs both a field and a listener. It holds the
        // untyped view so that it can be stored and given a listener after the typed cast.
        View view;
        // findRequiredView throws IllegalStateException if the id is missing, and the quoted text
        // names the field and method in that message. castView then checks that the found view is
        // a CircleImageView before assigning it.
        view = Utils.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg' and method 'onViewClicked'");
        target.mAvatarImg = Utils.castView(view, R.id.avatar_img, "field 'mAvatarImg'", CircleImageView.class);
        viewAvatarImg = view;
        // The listener captures the constructor's final target parameter, not this.target.
        // Clearing the field in unbind therefore would not stop clicks from reaching the activity,
        // which is why unbind also removes the listeners. DebouncingOnClickListener drops a click
        // that arrives before the previous debounced click has been reset on the main thread,
        // which blocks double-taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every clickable view calls the same method and passes itself as the argument.
                // For example, a tap on rl_height arrives as that RelativeLayout, so onViewClicked
                // must tell its sources apart by the view passed in, such as by its id.
                target.onViewClicked(clicked);
            }
        });
        // Display-only views use findRequiredViewAsType, which combines the lookup and the type
        // check and attaches no listener.
        target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", TextView.class);
        target.mId = Utils.findRequiredViewAsType(source, R.id.id, "field 'mId'", TextView.class);
        // The row with id rl_from is assigned to the activity field mRlCity, and its listener is
        // tracked in viewRlFrom.
        view = Utils.findRequiredView(source, R.id.rl_from, "field 'mRlCity' and method 'onViewClicked'");
        target.mRlCity = Utils.castView(view, R.id.rl_from, "field 'mRlCity'", RelativeLayout.class);
        viewRlFrom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
        target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
        target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
        target.mTvVocation = Utils.findRequiredViewAsType(source, R.id.tv_vocation, "field 'mTvVocation'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_id, "field 'mRlId' and method 'onViewClicked'");
        target.mRlId = Utils.castView(view, R.id.rl_id, "field 'mRlId'", RelativeLayout.class);
        viewRlId = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_weight, "field 'mRlWeight' and method 'onViewClicked'");
        target.mRlWeight = Utils.castView(view, R.id.rl_weight, "field 'mRlWeight'", RelativeLayout.class);
        viewRlWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_constellation, "field 'mRlConstellation' and method 'onViewClicked'");
        target.mRlConstellation = Utils.castView(view, R.id.rl_constellation, "field 'mRlConstellation'", RelativeLayout.class);
        viewRlConstellation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_vocation, "field 'mRlVocation' and method 'onViewClicked'");
        target.mRlVocation = Utils.castView(view, R.id.rl_vocation, "field 'mRlVocation'", RelativeLayout.class);
        viewRlVocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These tip views are only looked up. Any change to their text or visibility is done by
        // the activity through the fields filled in here.
        target.mTvNameTip = Utils.findRequiredViewAsType(source, R.id.tvNameTip, "field 'mTvNameTip'", TextView.class);
        target.mTvSignTip = Utils.findRequiredViewAsType(source, R.id.tvSignTip, "field 'mTvSignTip'", TextView.class);
        target.mTvGenderTip = Utils.findRequiredViewAsType(source, R.id.tvGenderTip, "field 'mTvGenderTip'", TextView.class);
        target.mTvHeightTip = Utils.findRequiredViewAsType(source, R.id.tvHeightTip, "field 'mTvHeightTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_height, "field 'mRlHeight' and method 'onViewClicked'");
        target.mRlHeight = Utils.castView(view, R.id.rl_height, "field 'mRlHeight'", RelativeLayout.class);
        viewRlHeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mConstellation = Utils.findRequiredViewAsType(source, R.id.constellation, "field 'mConstellation'", TextView.class);
        target.mImg8 = Utils.findRequiredViewAsType(source, R.id.img8, "field 'mImg8'", ImageView.class);
        target.mVocation = Utils.findRequiredViewAsType(source, R.id.vocation, "field 'mVocation'", TextView.class);
        target.mImg9 = Utils.findRequiredViewAsType(source, R.id.img9, "field 'mImg9'", ImageView.class);
        target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
        target.mImg3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'mImg3'", ImageView.class);
        // mEpNiceName is a custom EditableOptionView, and castView requires the view found under
        // ep_niceName to be an instance of it.
        target.mEpNiceName = Utils.findRequiredViewAsType(source, R.id.ep_niceName, "field 'mEpNiceName'", EditableOptionView.class);
        target.mRlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mRlAvatar'", RelativeLayout.class);
        target.mTvIdTip = Utils.findRequiredViewAsType(source, R.id.tvIdTip, "field 'mTvIdTip'", TextView.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        // The birthday row is stored but gets no listener from this object, unlike most other rl_
        // rows here. Any click handling for it has to be set up elsewhere.
        target.mRlBirthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'mRlBirthday'", RelativeLayout.class);
        target.mTvEducationalBackground = Utils.findRequiredViewAsType(source, R.id.tv_educational_background, "field 'mTvEducationalBackground'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_educational_background, "field 'mRlEducationalBackground' and method 'onViewClicked'");
        target.mRlEducationalBackground = Utils.castView(view, R.id.rl_educational_background, "field 'mRlEducationalBackground'", RelativeLayout.class);
        viewRlEducationalBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The view with id ed_expert is bound as a TextView into mTvExpert and is clickable. Its
        // parent row rl_expert, bound two steps later, gets no listener.
        view = Utils.findRequiredView(source, R.id.ed_expert, "field 'mTvExpert' and method 'onViewClicked'");
        target.mTvExpert = Utils.castView(view, R.id.ed_expert, "field 'mTvExpert'", TextView.class);
        viewEdExpert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRlExpert = Utils.findRequiredViewAsType(source, R.id.rl_expert, "field 'mRlExpert'", RelativeLayout.class);
        // mOpSetting must be an OptionViewImpl; a different view type under op_setting makes the
        // cast fail with IllegalStateException.
        target.mOpSetting = Utils.findRequiredViewAsType(source, R.id.op_setting, "field 'mOpSetting'", OptionViewImpl.class);
        // The user-label and specialty-label containers are TagFlowLayouts. The clickable area for
        // each is its enclosing LinearLayout, not the tag layout itself.
        target.mTfUserLabel = Utils.findRequiredViewAsType(source, R.id.tf_user_label, "field 'mTfUserLabel'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_user_label, "field 'mRlUserLabel' and method 'onViewClicked'");
        target.mRlUserLabel = Utils.castView(view, R.id.rl_user_label, "field 'mRlUserLabel'", LinearLayout.class);
        viewRlUserLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The id tl_specialty_label is stored in the field mTfSpecialtyLabel.
        target.mTfSpecialtyLabel = Utils.findRequiredViewAsType(source, R.id.tl_specialty_label, "field 'mTfSpecialtyLabel'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_specialty_label, "field 'mLlSpecialtyLabel' and method 'onViewClicked'");
        target.mLlSpecialtyLabel = Utils.castView(view, R.id.ll_specialty_label, "field 'mLlSpecialtyLabel'", LinearLayout.class);
        viewLlSpecialtyLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sign_tip, "field 'mLlSignTip' and method 'onViewClicked'");
        target.mLlSignTip = Utils.castView(view, R.id.ll_sign_tip, "field 'mLlSignTip'", LinearLayout.class);
        viewLlSignTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvWorkHistory = Utils.findRequiredViewAsType(source, R.id.tvWorkHistory, "field 'mTvWorkHistory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_work_history, "field 'mLlWorkHistory' and method 'onViewClicked'");
        target.mLlWorkHistory = Utils.castView(view, R.id.ll_work_history, "field 'mLlWorkHistory'", LinearLayout.class);
        viewLlWorkHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The certificate list and its container are only looked up. Giving the RecyclerView its
        // adapter and layout manager is left to the activity.
        target.mRyCertificate = Utils.findRequiredViewAsType(source, R.id.ry_certificate, "field 'mRyCertificate'", RecyclerView.class);
        target.mLlCertificate = Utils.findRequiredViewAsType(source, R.id.ll_certificate, "field 'mLlCertificate'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so it can be checked and nulled before its fields
        // are cleared through that local.
        UserEditActivity target = this.target;
        // Calling unbind a second time finds target already null and throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before the views are released makes any later unbind call take the
        // exception path above.
        this.target = null;

        // Every activity field set by the constructor is reset to null, so the activity stops
        // referring to views after unbinding. Reading any of these fields afterwards yields null.
        target.mAvatarImg = null;
        target.mSex = null;
        target.mId = null;
        target.mRlCity = null;
        target.mTvHeight = null;
        target.mTvWeight = null;
        target.mTvConstellation = null;
        target.mTvVocation = null;
        target.mTvCity = null;
        target.mRlId = null;
        target.mRlWeight = null;
        target.mRlConstellation = null;
        target.mRlVocation = null;
        target.mTvNameTip = null;
        target.mTvSignTip = null;
        target.mTvGenderTip = null;
        target.mTvHeightTip = null;
        target.mRlHeight = null;
        target.mConstellation = null;
        target.mImg8 = null;
        target.mVocation = null;
        target.mImg9 = null;
        target.mCity = null;
        target.mImg3 = null;
        target.mEpNiceName = null;
        target.mRlAvatar = null;
        target.mTvIdTip = null;
        target.mTvBirthday = null;
        target.mRlBirthday = null;
        target.mTvEducationalBackground = null;
        target.mRlEducationalBackground = null;
        target.mTvExpert = null;
        target.mRlExpert = null;
        target.mOpSetting = null;
        target.mTfUserLabel = null;
        target.mRlUserLabel = null;
        target.mTfSpecialtyLabel = null;
        target.mLlSpecialtyLabel = null;
        target.mLlSignTip = null;
        target.mTvWorkHistory = null;
        target.mLlWorkHistory = null;
        target.mRyCertificate = null;
        target.mLlCertificate = null;

        // Each stored view's listener is removed because the listener holds the activity. The view
        // fields are then nulled so this object no longer refers to any view. These calls run
        // after the activity's fields are cleared and rely on the fields being non-null, which
        // holds because the constructor sets all thirteen of them.
        viewAvatarImg.setOnClickListener(null);
        viewAvatarImg = null;
        viewRlFrom.setOnClickListener(null);
        viewRlFrom = null;
        viewRlId.setOnClickListener(null);
        viewRlId = null;
        viewRlWeight.setOnClickListener(null);
        viewRlWeight = null;
        viewRlConstellation.setOnClickListener(null);
        viewRlConstellation = null;
        viewRlVocation.setOnClickListener(null);
        viewRlVocation = null;
        viewRlHeight.setOnClickListener(null);
        viewRlHeight = null;
        viewRlEducationalBackground.setOnClickListener(null);
        viewRlEducationalBackground = null;
        viewEdExpert.setOnClickListener(null);
        viewEdExpert = null;
        viewRlUserLabel.setOnClickListener(null);
        viewRlUserLabel = null;
        viewLlSpecialtyLabel.setOnClickListener(null);
        viewLlSpecialtyLabel = null;
        viewLlSignTip.setOnClickListener(null);
        viewLlSignTip = null;
        viewLlWorkHistory.setOnClickListener(null);
        viewLlWorkHistory = null;
    }
}
