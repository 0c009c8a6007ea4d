/*
 * Collects a user's profile data for one of two applications, chosen by an intent extra: certified
 * anchor (TYPE_CERTIFIED) or expert (TYPE_SPECIALTY). The chosen type hides the rows that form
 * does not use. Every input path (text watchers, number and option pickers, the region dialog, the
 * photo picker result and the label screen result) stores its value and then calls showNext.
 * showNext enables the next button only when all of that type's required fields are filled.
 * Pressing next copies the values into ApplyCertifiedAnchorBean or ApplyExpertBean and opens the
 * following step; the screen closes itself when a FreshCertificateEvent or
 * FreshSpecialtyStatusEvent arrives over EventBus.
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.data.data.bean.live.ApplyCertifiedAnchorBean;
import cn.evmerix.data.data.bean.live.ApplyExpertBean;
import cn.evmerix.data.data.bean.socialProfile.ApplyAnchorPostBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.TabsBean;
import cn.evmerix.data.data.bean.user.VerifyCodeBean;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.event.FreshCertificateEvent;
import cn.evmerix.feiyu.event.FreshSpecialtyStatusEvent;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;
import cn.evmerix.feiyu.helper.UserEditHelper;
import cn.evmerix.feiyu.photo.PhotoPickerHelper;
import cn.evmerix.feiyu.ui.anchorWorkstation.RealNameAuthenticationActivity;
import cn.evmerix.feiyu.ui.mine.user.SelectLabelActivity;
import cn.evmerix.feiyu.view.numberPickDialog.NumberPickDialog;

import com.bilibili.boxing.Boxing;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资料认证页面
 */
public class DataCertificationActivity extends BaseHeadActivity implements RegionSelectDialog.Listener {

    /**
     * Intent extra key that start writes and initLocalDate reads to pick the form type.
     */
    public static final String TYPE_SUBMIT_KEY = "type_submit";
    /**
     * TYPE_CERTIFIED and TYPE_SPECIALTY are the only values that showSubmitType, showNext and the
     * next button react to.
     */
    public static final int TYPE_CERTIFIED = 11;//申请达人
    public static final int TYPE_SPECIALTY = 12;//申请专家
    /**
     * These two values are passed as the last argument to SelectLabelActivity.start and are
     * matched as request codes in onActivityResult, so each one tells which label row the result
     * belongs to.
     */
    public static final int TYPE_USER_LABEL = 120;//选择形象标签
    public static final int TYPE_SPECIALTY_LABEL = 121;//选择专业标签
    @BindView(R.id.image1)
    ImageView mImage1;
    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.rl_select_address)
    FrameLayout mRlSelectAddress;
    @BindView(R.id.rl_select_height)
    FrameLayout mRlSelectHeight;
    @BindView(R.id.rl_select_weight)
    FrameLayout mRlSelectWeight;
    @BindView(R.id.ry_user_label)
    TagFlowLayout mRyUserLabel;
    @BindView(R.id.ll_user_label)
    LinearLayout mLlUserLabel;
    @BindView(R.id.tv_add_user_label)
    TextView mTvAddUserLabel;
    @BindView(R.id.image2)
    ImageView mImage2;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.rl_select_constellation)
    FrameLayout mRlSelectConstellation;
    @BindView(R.id.image3)
    ImageView mImage3;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.rl_select_vocation)
    FrameLayout mRlSelectVocation;
    @BindView(R.id.image4)
    ImageView mImage4;
    @BindView(R.id.text4)
    TextView mText4;
    @BindView(R.id.image5)
    ImageView mImage5;
    @BindView(R.id.text5)
    TextView mText5;
    @BindView(R.id.editWeChatNum)
    EditText mEditWeChatNum;
    @BindView(R.id.image6)
    ImageView mImage6;
    @BindView(R.id.text6)
    TextView mText6;
    @BindView(R.id.image7)
    ImageView mImage7;
    @BindView(R.id.text7)
    TextView mText7;
    @BindView(R.id.tl_specialty_label)
    TagFlowLayout mRySpecialtyLabel;
    @BindView(R.id.ll_specialty_label)
    LinearLayout mLlSpecialtyLabel;
    @BindView(R.id.tv_add_specialty_label)
    TextView mTvAddSpecialtyLabel;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.rl_vocation)
    RelativeLayout mRlVocation;
    @BindView(R.id.rl_weight)
    RelativeLayout mRlWeight;
    @BindView(R.id.rl_height)
    RelativeLayout mRlHeight;
    @BindView(R.id.rl_constellation)
    RelativeLayout mRlConstellation;
    @BindView(R.id.rl_address)
    RelativeLayout mRlAddress;
    @BindView(R.id.rl_good_at)
    RelativeLayout mRlGoodAt;
    @BindView(R.id.ll_work_history)
    LinearLayout mLlWorkHistory;
    @BindView(R.id.user_label_lines)
    View mUserLabelLines;
    @BindView(R.id.specialty_label_lines)
    View mSpecialtyLabelLines;
    @BindView(R.id.ed_work_history)
    EditText mEdWorkHistory;
    @BindView(R.id.editNickname)
    EditText mEditNickname;
    @BindView(R.id.ed_select_vocation)
    EditText mEdSelectVocation;
    @BindView(R.id.ed_select_weight)
    EditText mEdSelectWeight;
    @BindView(R.id.ed_select_height)
    EditText mEdSelectHeight;
    @BindView(R.id.ed_select_constellation)
    EditText mEdSelectConstellation;
    @BindView(R.id.ed_select_address)
    EditText mEdSelectAddress;
    @BindView(R.id.ed_good_at)
    EditText mEdGoodAt;
    @BindView(R.id.ed_educational_background)
    EditText mEdEducationalBackground;
    @BindView(R.id.ivAddImg)
    ImageView ivAddImg;
    @BindView(R.id.ivUserImg)
    ImageView ivUserImg;
    @BindView(R.id.ivDelete)
    ImageView mIvDelete;
    @BindView(R.id.rlAddImgLayout)
    RelativeLayout mRlAddImgLayout;
    @BindView(R.id.fl_educational_background)
    FrameLayout mFlEducationalBackground;
    @BindView(R.id.rl_educational_background)
    RelativeLayout mRlEducationalBackground;

    /**
     * Overwritten in initLocalDate, which falls back to -1 when the extra is missing. With -1 no
     * rows are hidden and showNext matches no case, so the next button state is never recomputed.
     */
    public int mTypeSubmit = TYPE_CERTIFIED;

    /**
     * Empty means no cover picked. It is set from the photo picker result, cleared by
     * showTopAvatarImage(false), required by both readiness checks and copied into bgImage.
     */
    public String coverUrl = "";
    /**
     * Province and city ids come from onSelect. The area id stays null until the first selection,
     * and the region dialog receives 0 in its place.
     */
    private int mFromProvinceId;
    private int mFromCityId;
    private Integer mFromAreaId;
    private String mLocation;
    /**
     * Raw picker values in cm and kg, sent in the certified bean. The matching text fields hold
     * the formatted strings used by the readiness check. Both stay 0 until picked.
     */
    private int mHeight;
    private int mWeight;
    /**
     * A single list shared by the user label and specialty label results. Whichever label screen
     * returned last replaces it, and its ids become personalityTagIds or expertTagIds.
     */
    private ArrayList<TabsBean> mTabsBeans;
    private UserRepository mUserRepository;
    private VerifyCodeBean mVerifyCodeBean;
    private ApplyAnchorPostBean mApplyAnchorPostBean;
    private SocialProfileBean mUserProfileBean;
    /**
     * Compressed image paths from the latest photo result. Only the first entry is read.
     */
    String[] imgUrl;
    /**
     * Option lists loaded from string array resources in initLocalDate and shown by the
     * single-choice pickers in onViewClicked.
     */
    String[] constellations;
    String[] educationalBackground;
    String[] vocations;

    /**
     * Callers pass TYPE_CERTIFIED or TYPE_SPECIALTY. Any other value leaves every row visible and
     * the next button is never updated.
     */
    public static void start(Activity context, int typeSubmit) {
        Intent starter = new Intent(context, DataCertificationActivity.class);
        starter.putExtra(TYPE_SUBMIT_KEY, typeSubmit);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must happen before
        // initLocalDate, because showSubmitType changes the visibility of bound views.
        setContentView(R.layout.activity_data_certification);
        // Registered here and unregistered in onDestroy so the two @Subscribe handlers can close
        // this screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initLocalDate();
        initHead();
        initListener();
    }

    /**
     * Reads the form type and the cached user profile. The profile supplies default height and
     * weight in the pickers, so it must be non-null before those rows are tapped. This method ends
     * by applying the type's row visibility.
     */
    private void initLocalDate() {
        mUserRepository = new UserRepository();
        mTypeSubmit = getIntent().getIntExtra(TYPE_SUBMIT_KEY,-1);
        mUserProfileBean = AccountRepository.getUserProfiles();
        constellations = getResources().getStringArray(R.array.tab_constellation);
        educationalBackground = getResources().getStringArray(R.array.tab_educational_background);
        vocations = getResources().getStringArray(R.array.tab_occupation);
        showSubmitType();
    }

    private void initHead() {
        // The back arrow only finishes the screen. Nothing entered is kept.
        getBaseHeadView().showBackButton(R.drawable.ic_arrow_left_return_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBaseHeadView().showTitle("资料认证");
    }

    /**
     * Only the free-text fields get the watcher. The picker-filled fields call showNext from their
     * own callbacks instead.
     */
    private void initListener() {
        mEditNickname.addTextChangedListener(edTextWatcher);
        mEditWeChatNum.addTextChangedListener(edTextWatcher);
        mEdWorkHistory.addTextChangedListener(edTextWatcher);
        mEdGoodAt.addTextChangedListener(edTextWatcher);

        // This runs after ButterKnife.bind, and a View holds a single click listener, so this
        // listener replaces the rlAddImgLayout binding in onViewClicked. The picker opens with
        // request code 100, which onActivityResult handles.
        mRlAddImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerHelper.chooseMedia(mContext, 100, 1, PhotoPickerHelper.Mode.SINGLE_IMG);
            }
        });
    }

    /**
     * Certified mode hides education, good-at, the specialty labels and work history. Specialty
     * mode hides height, weight, constellation and the user labels, and shows work history. Any
     * other type keeps the layout's defaults.
     */
    private void showSubmitType() {
        switch (mTypeSubmit){
            case TYPE_CERTIFIED://视为达人
                mRlEducationalBackground.setVisibility(View.GONE);
                mRlGoodAt.setVisibility(View.GONE);
                mLlSpecialtyLabel.setVisibility(View.GONE);
                mTvAddSpecialtyLabel.setVisibility(View.GONE);
                mSpecialtyLabelLines.setVisibility(View.GONE);
                mLlWorkHistory.setVisibility(View.GONE);
                mEdWorkHistory.setVisibility(View.GONE);
                break;

            case TYPE_SPECIALTY:
                mRlHeight.setVisibility(View.GONE);
                mRlWeight.setVisibility(View.GONE);
                mRlConstellation.setVisibility(View.GONE);
                mLlUserLabel.setVisibility(View.GONE);
                mTvAddUserLabel.setVisibility(View.GONE);
                mUserLabelLines.setVisibility(View.GONE);
                mLlWorkHistory.setVisibility(View.VISIBLE);
                mEdWorkHistory.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 提交达人信息
     */
    private void submitCertifiedInfo() {
        // Height and weight are read as display text here, but the bean receives the numeric
        // mHeight and mWeight. Address goes out only as the province and city ids.
        String username = mEditNickname.getText().toString();//昵称
        String height = mEdSelectHeight.getText().toString();//身高
        String weight = mEdSelectWeight.getText().toString();//体重
        String constellation = mEdSelectConstellation.getText().toString();//星座
        String vocation = mEdSelectVocation.getText().toString();//职业
        String address = mEdSelectAddress.getText().toString();//地址
        String wechatNum = mEditWeChatNum.getText().toString();//微信号


        ApplyCertifiedAnchorBean applyCertifiedAnchorBean = new ApplyCertifiedAnchorBean();
        applyCertifiedAnchorBean.setNickName(username);
        applyCertifiedAnchorBean.setHeight(mHeight);
        applyCertifiedAnchorBean.setWeight(mWeight);
        applyCertifiedAnchorBean.setBgImage(imgUrl[0]);
        applyCertifiedAnchorBean.setProvinceId(mFromProvinceId);
        applyCertifiedAnchorBean.setCityId(mFromCityId);
        applyCertifiedAnchorBean.setHoroscope(constellation);
        applyCertifiedAnchorBean.setProfessional(vocation);
        applyCertifiedAnchorBean.setWechatNo(wechatNum);
        // This later call overwrites the bgImage set from imgUrl[0], so the bean carries coverUrl.
        applyCertifiedAnchorBean.setBgImage(coverUrl);

        // Tag ids are added in list order. With no labels, setPersonalityTagIds is not called,
        // although showCertifiedNext requires at least one label before next is enabled.
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (mTabsBeans != null && mTabsBeans.size() > 0){
            for (TabsBean tabsBean : mTabsBeans) {
                arrayList.add(tabsBean.getId());
            }
            applyCertifiedAnchorBean.setPersonalityTagIds(arrayList);
        }
        // Hands the bean to the upload step. This screen stays open until one of the EventBus
        // events finishes it.
        UploadVideoAndPhotoActivity.start(mContext,applyCertifiedAnchorBean);
    }

    /**
     * 提交专家信息
     */
    private void submitSpecialtyInfo() {
        // The expert bean carries no height, weight or constellation, and adds education,
        // expertise and work experience.
        ApplyExpertBean applyExpertBean = new ApplyExpertBean();
        String username = mEditNickname.getText().toString();
        String educational_background = mEdEducationalBackground.getText().toString();
        String vocation = mEdSelectVocation.getText().toString();
        String good_at = mEdGoodAt.getText().toString();
        String wechatNo = mEditWeChatNum.getText().toString();
        String work_history = mEdWorkHistory.getText().toString();

        applyExpertBean.setBgImage(coverUrl);
        applyExpertBean.setNickName(username);
        applyExpertBean.setProfessional(vocation);
        applyExpertBean.setEducation(educational_background);
        applyExpertBean.setExpertise(good_at);
        applyExpertBean.setProvinceId(mFromProvinceId);
        applyExpertBean.setCityId(mFromCityId);
        applyExpertBean.setWorkExperience(work_history);
        applyExpertBean.setWechatNo(wechatNo);
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (mTabsBeans != null && mTabsBeans.size() > 0){
            for (TabsBean tabsBean : mTabsBeans) {
                arrayList.add(tabsBean.getId());
            }
            applyExpertBean.setExpertTagIds(arrayList);
        }
        // The next step for experts is real-name authentication, which receives the filled bean.
        RealNameAuthenticationActivity.Companion.start(mContext,applyExpertBean);
    }

    /**
     * The single place that recomputes the next button. Every input path calls it after changing a
     * value.
     */
    private void showNext(){
        switch (mTypeSubmit){
            case TYPE_CERTIFIED:
                mBtnNext.setEnabled(showCertifiedNext());
                break;

            case TYPE_SPECIALTY:
                mBtnNext.setEnabled(showSpecialtyNext());
                break;
        }
    }

    /**
     * Requires a cover, nickname, height, weight, constellation, vocation, address, WeChat number
     * and at least one label. For example, with every text filled but mTabsBeans empty, this
     * returns false and next stays disabled.
     */
    private boolean showCertifiedNext(){
        String username = mEditNickname.getText().toString();//昵称
        String height = mEdSelectHeight.getText().toString();//身高
        String weight = mEdSelectWeight.getText().toString();//体重
        String constellation = mEdSelectConstellation.getText().toString();//星座
        String vocation = mEdSelectVocation.getText().toString();//职业
        String address = mEdSelectAddress.getText().toString();//地址
        String wechatNum = mEditWeChatNum.getText().toString();//微信号
        String educationalBackground = mEdEducationalBackground.getText().toString();//学历
        String goodAt = mEdGoodAt.getText().toString();//擅长
        if (TextUtils.isEmpty(coverUrl)) return false;
        if (TextUtils.isEmpty(username)) return false;
        if (TextUtils.isEmpty(height)) return false;
        if (TextUtils.isEmpty(weight)) return false;
        if (TextUtils.isEmpty(constellation)) return false;
        if (TextUtils.isEmpty(vocation)) return false;
        if (TextUtils.isEmpty(address)) return false;
        if (TextUtils.isEmpty(wechatNum)) return false;

        return !(mTabsBeans == null || mTabsBeans.size() == 0);

    }

    /**
     * Requires a cover, nickname, vocation, address, good-at, education, WeChat number, at least
     * one label and a non-empty work history. Checks run in that order and return false at the
     * first gap.
     */
    private boolean showSpecialtyNext(){
        String username = mEditNickname.getText().toString();//昵称
        String height = mEdSelectHeight.getText().toString();//身高
        String weight = mEdSelectWeight.getText().toString();//体重
        String constellation = mEdSelectConstellation.getText().toString();//星座
        String vocation = mEdSelectVocation.getText().toString();//职业
        String address = mEdSelectAddress.getText().toString();//地址
        String wechatNum = mEditWeChatNum.getText().toString();//微信号
        String educationalBackground = mEdEducationalBackground.getText().toString();
        String goodAt = mEdGoodAt.getText().toString();//擅长
        String workHistory = mEdWorkHistory.getText().toString();
        if (TextUtils.isEmpty(coverUrl)) return false;
        if (TextUtils.isEmpty(username)) return false;
        if (TextUtils.isEmpty(vocation)) return false;
        if (TextUtils.isEmpty(address)) return false;
        if (TextUtils.isEmpty(goodAt)) return false;
        if (TextUtils.isEmpty(educationalBackground)) return false;
        if (TextUtils.isEmpty(wechatNum)) return false;
        if (mTabsBeans == null || mTabsBeans.size() == 0) return false;
        return !TextUtils.isEmpty(workHistory);
    }


    /**
     * Dispatches every bound click by view id. Each picker writes its result into the matching
     * read-only field and then calls showNext.
     */
    @OnClick({R.id.rl_select_address, R.id.rl_select_height, R.id.rl_select_weight, R.id.rl_select_constellation,
            R.id.rl_select_vocation, R.id.btn_next,R.id.ivDelete,R.id.rlAddImgLayout,
            R.id.tv_add_user_label,R.id.tv_add_specialty_label,R.id.fl_educational_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_select_height:
                // Height range is 140 to 200, defaulting to the profile height or 170 when that is
                // null. Picking 175 sets mHeight to 175 and shows "175cm".
                new NumberPickDialog(mContext)
                        .setTitle("设置身高").setMinValue(140).setMaxValue(200)
                        .setDefaultValue(mUserProfileBean.getHeight() == null ? 170 : mUserProfileBean.getHeight())
                        .setListener(new NumberPickDialog.Listener() {
                            @Override
                            public void onPick(int newValue) {
                                mHeight = newValue;
                                mEdSelectHeight.setText(String.format("%scm", newValue));
                                showNext();
                            }
                        }).show();
                break;
            case R.id.rl_select_weight:
                // Weight range is 40 to 120, defaulting to the profile weight or 50. Picking 60
                // shows "60kg".
                new NumberPickDialog(mContext)
                        .setTitle("设置体重").setMinValue(40).setMaxValue(120)
                        .setDefaultValue(mUserProfileBean.getWeight() == null ? 50 : mUserProfileBean.getWeight())
                        .setListener(new NumberPickDialog.Listener() {
                            @Override
                            public void onPick(int newValue) {
                                mWeight = newValue;
                                mEdSelectWeight.setText(String.format("%skg", newValue));
                                showNext();
                            }
                        }).show();
                break;
            case R.id.rl_select_constellation:
                // Only the picked name is stored. The index is not kept, so the field text is the
                // value that gets submitted.
                UserEditHelper.showSingleNumberPickChooseDialog(this, constellations, 1, "设置星座", new UserEditHelper.SingleItemDialogListener() {
                    @Override
                    public void select(int index, String name) {
                        mEdSelectConstellation.setText(name);
                        showNext();
                    }
                });
                break;
            case R.id.rl_select_vocation:
                UserEditHelper.showSingleNumberPickChooseDialog(this, vocations, 1, "设置职业", new UserEditHelper.SingleItemDialogListener() {
                    @Override
                    public void select(int index, String name) {
                        mEdSelectVocation.setText(name);
                        showNext();
                    }
                });
                break;
            case R.id.fl_educational_background:
                // Fills the education field that showSpecialtyNext requires. This row is hidden in
                // certified mode.
                UserEditHelper.showSingleNumberPickChooseDialog(this, educationalBackground, 1, "设置学历", new UserEditHelper.SingleItemDialogListener() {
                    @Override
                    public void select(int index, String name) {
                        mEdEducationalBackground.setText(name);
                        showNext();
                    }
                });
                break;
            // Opens the dialog at the current selection, with area 0 before any pick. Because the
            // listener is this activity, the result arrives in onSelect.
            case R.id.rl_select_address:
                //城市选择
                RegionSelectDialog.build2(mFromProvinceId, mFromCityId, mFromAreaId != null ? mFromAreaId : 0)
                        .setListener(this)
                        .show(getSupportFragmentManager(), RegionSelectDialog.class.getSimpleName());
                break;
            // The button is only enabled after the matching check has passed, so this branch runs
            // with that type's required fields filled.
            case R.id.btn_next:
                switch (mTypeSubmit){
                    case TYPE_CERTIFIED:
                        submitCertifiedInfo();
                        break;
                    case TYPE_SPECIALTY:
                        submitSpecialtyInfo();
                        break;
                }
                break;
            // Deleting the cover clears coverUrl, which disables next again.
            case R.id.ivDelete:
                showTopAvatarImage(false);
                break;
            case R.id.rlAddImgLayout:
                PhotoPickerHelper.chooseMedia(this, 100, 1, PhotoPickerHelper.Mode.SINGLE_IMG);
                break;
            // Opens the label screen for the matching kind. Its result comes back through
            // onActivityResult under the same constant.
            case R.id.tv_add_user_label:
                SelectLabelActivity.Companion.start(mContext,SelectLabelActivity.Companion.getPERSONALITY(),TYPE_USER_LABEL);
                break;
            case R.id.tv_add_specialty_label:
                SelectLabelActivity.Companion.start(mContext,SelectLabelActivity.Companion.getEXPERT(),TYPE_SPECIALTY_LABEL);
                break;
        }
    }

    /**
     * true shows the loaded cover and the delete icon. false clears coverUrl and restores the add
     * icon. Both branches then recheck readiness.
     */
    private void showTopAvatarImage(boolean haveImage) {
        if (haveImage) {
            ivAddImg.setVisibility(View.GONE);
            ivUserImg.setVisibility(View.VISIBLE);

            mIvDelete.setVisibility(View.VISIBLE);
        } else {
            coverUrl = "";
            ivAddImg.setVisibility(View.VISIBLE);
            ivUserImg.setVisibility(View.GONE);
            mIvDelete.setVisibility(View.GONE);
        }
        showNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a null data intent stops processing here. resultCode is not inspected.
        if(data == null) return;
        switch (requestCode){
            case TYPE_USER_LABEL:
                freshUserLabel(data);
                break;
            case TYPE_SPECIALTY_LABEL:
                freshSpecialtyLabel(data);
                break;
            // 100 is the request code passed to chooseMedia. An empty compressed result returns
            // early and keeps any earlier cover.
            case 100:
                String[] pickedImg = PhotoPickerHelper.getCompressImg(this, Boxing.getResult(data));
                if(pickedImg.length == 0){

                    return;
                }
                imgUrl = pickedImg;
                // The first path becomes the cover. It is loaded into ivUserImg with a background
                // color placeholder, and then showTopAvatarImage(true) re-enables the check.
                coverUrl = imgUrl[0];
                ImageLoaderHelper.loadImage(this,coverUrl,ivUserImg,R.color.common_background);
                showTopAvatarImage(true);
        }

    }

    /**
     * 选择标签后的返回
     * @param data
     */
    private void freshUserLabel(Intent data) {
        // The "label" extra is a JSON array parsed into TabsBean and replaces mTabsBeans entirely.
        // A null or empty result shows the add text and hides the tag row.
        mTabsBeans = (ArrayList<TabsBean>) GsonUtil.fromJsonArray(data.getStringExtra("label"), TabsBean.class);
        if(mTabsBeans == null || mTabsBeans.size() <= 0){
            mTvAddUserLabel.setVisibility(View.VISIBLE);
            mRyUserLabel.setVisibility(View.GONE);
        }else{
            mTvAddUserLabel.setVisibility(View.GONE);
            mRyUserLabel.setVisibility(View.VISIBLE);
        }
        // Each tag is inflated from layout_tag_label as a TextView showing the label name.
        mRyUserLabel.setAdapter(new TagAdapter<TabsBean>(mTabsBeans) {
            @Override
            public View getView(FlowLayout parent, int position, TabsBean tabsBean) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_label, parent, false);
                textView.setText(tabsBean.getName());
                return textView;
            }
        });
        // Tapping any tag reopens the label screen with the same request code, so the new result
        // replaces the whole list. Returning false does not consume the tap.
        mRyUserLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SelectLabelActivity.Companion.start(mContext,SelectLabelActivity.Companion.getPERSONALITY(),TYPE_USER_LABEL);
                return false;
            }
        });
        showNext();
    }
    /**
     * 选择标签后的返回
     * @param data
     */
    private void freshSpecialtyLabel(Intent data) {
        // Writes the same mTabsBeans as freshUserLabel, so a specialty result replaces any user
        // labels held before.
        mTabsBeans = (ArrayList<TabsBean>) GsonUtil.fromJsonArray(data.getStringExtra("label"), TabsBean.class);
        if(mTabsBeans == null || mTabsBeans.size() <= 0){
            mTvAddSpecialtyLabel.setVisibility(View.VISIBLE);
            mRySpecialtyLabel.setVisibility(View.GONE);
        }else{
            mTvAddSpecialtyLabel.setVisibility(View.GONE);
            mRySpecialtyLabel.setVisibility(View.VISIBLE);
        }
        mRySpecialtyLabel.setAdapter(new TagAdapter<TabsBean>(mTabsBeans) {
            @Override
            public View getView(FlowLayout parent, int position, TabsBean tabsBean) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_label, parent, false);
                textView.setText(tabsBean.getName());
                return textView;
            }
        });
        mRySpecialtyLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                SelectLabelActivity.Companion.start(mContext,SelectLabelActivity.Companion.getEXPERT(),TYPE_SPECIALTY_LABEL);
                return false;
            }
        });
        showNext();
    }

    /**
     * A certificate refresh finishes this screen, for example after the following step completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FreshCertificateEvent event) {
        finish();
    }

    /**
     * A specialty status refresh also closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(FreshSpecialtyStatusEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate. The repository created in
        // initLocalDate is released as well.
        EventBus.getDefault().unregister(this);
        mUserRepository.onDestroy();
    }

    @Override
    public void onSelect(int fromProvinceId, int fromCityId, int fromAreaId, String provinceName, String cityName, String areaName) {
        this.mFromProvinceId = fromProvinceId;
        this.mFromCityId = fromCityId;
        this.mFromAreaId = fromAreaId;
        mEdSelectAddress.setText(String.format("%s-%s", provinceName, cityName));
        mLocation = provinceName + "-" + cityName;
        showNext();
    }

    /**
     * Shared by the four free-text fields. Only afterTextChanged acts, recomputing the next button
     * after each edit.
     */
    private TextWatcher edTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            showNext();
        }
    };

}
