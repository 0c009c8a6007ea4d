/*
 * Shows the signed-in user's profile and lets them edit it one field at a time. It starts from the
 * cached profile in AccountRepository, fetches a fresh copy by userName, and shows extra rows
 * depending on whether the user is an expert or an authenticated user. Each edit builds its own
 * PostSocialProfileBean holding only the changed field and sends it through toChangeUserInfo. That
 * method saves the returned profile, copies the nickname and avatar to NIM, and posts
 * UserProfileInfoLoadSuccessEvent, which this screen also receives to redraw. An avatar goes
 * through the picker, compression and a confirm dialog, then an upload through the bound
 * OssUploadsService, whose returned ossPath is finally sent as the new avatar.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.region.RegionDataHelper;
import cn.evmerix.base.region.RegionSelectDialog;
import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.socialProfile.CreateTabBeans;
import cn.evmerix.data.data.bean.socialProfile.PostSocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.bean.socialProfile.TabsBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.QualificationCertificateAdapter;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.dialog.EditDialog;
import cn.evmerix.feiyu.event.UserProfileInfoLoadSuccessEvent;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;
import cn.evmerix.feiyu.helper.UserEditHelper;
import cn.evmerix.feiyu.photo.PhotoPickerHelper;
import cn.evmerix.feiyu.view.numberPickDialog.NumberPickDialog;
import cn.evmerix.libOss.oss.OssUploadBean;
import cn.evmerix.libOss.oss.OssUploadType;
import cn.evmerix.libOss.oss.OssUploadsService;
import cn.evmerix.view.combinedView.editableOptionView.EditableOptionView;
import cn.evmerix.view.combinedView.editableOptionView.IEditableOptionView;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Implements RegionSelectDialog.Listener so the region dialog opened from the city row reports its
 * choice back through onSelect.
 */
public class UserEditActivity extends BaseHeadActivity implements RegionSelectDialog.Listener {

    /**
     * Request code handed to PhotoPickerHelper; onActivityResult matches it to handle the chosen
     * image.
     */
    private static final int CHOOSE_PHOTO = 100;
    private RegionDataHelper mRegionDataHelper;
    /**
     * Request code given to the upload service with each avatar upload and echoed back in
     * onSuccess, so that callback can tell avatar uploads apart from other upload requests.
     */
    private static final int UPLOAD_AVATAR = 486;

    public static final int EDIT_AUTH = 111;
    public static final int EDIT_COMMON = 112;
    public static final int EDIT_EXPERT = 113;

    /**
     * Passed as the request code when opening SelectLabelActivity; onActivityResult sends 120 to
     * freshUserLabel and 121 to freshSpecialtyLabel.
     */
    public static final int TYPE_USER_LABEL = 120;
    public static final int TYPE_SPECIALTY_LABEL = 121;

    /**
     * ButterKnife fills these view fields in onCreate, so they stay null until ButterKnife.bind
     * has run after setContentView.
     */
    @BindView(R.id.avatar_img)
    CircleImageView mAvatarImg;
    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R.id.tvNameTip)
    TextView mTvNameTip;
    @BindView(R.id.id)
    TextView mId;
    @BindView(R.id.tvIdTip)
    TextView mTvIdTip;
    @BindView(R.id.rl_id)
    RelativeLayout mRlId;
    @BindView(R.id.tvGenderTip)
    TextView mTvGenderTip;
    @BindView(R.id.sex)
    TextView mSex;
    @BindView(R.id.img3)
    ImageView mImg3;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout mRlBirthday;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.img8)
    ImageView mImg8;
    @BindView(R.id.img9)
    ImageView mImg9;
    @BindView(R.id.rl_from)
    RelativeLayout mRlCity;
    @BindView(R.id.tvHeightTip)
    TextView mTvHeightTip;
    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.rl_height)
    RelativeLayout mRlHeight;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.rl_weight)
    RelativeLayout mRlWeight;
    @BindView(R.id.constellation)
    TextView mConstellation;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.rl_constellation)
    RelativeLayout mRlConstellation;
    @BindView(R.id.vocation)
    TextView mVocation;
    @BindView(R.id.tv_vocation)
    TextView mTvVocation;
    @BindView(R.id.rl_vocation)
    RelativeLayout mRlVocation;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.tv_educational_background)
    TextView mTvEducationalBackground;
    @BindView(R.id.rl_educational_background)
    RelativeLayout mRlEducationalBackground;
    /**
     * The expertise text view is also a click target in onViewClicked, where it opens the text
     * editor.
     */
    @BindView(R.id.ed_expert)
    TextView mTvExpert;
    @BindView(R.id.rl_expert)
    RelativeLayout mRlExpert;
    @BindView(R.id.ll_certificate)
    LinearLayout mLlCertificate;
    @BindView(R.id.ry_certificate)
    RecyclerView mRyCertificate;
    @BindView(R.id.tl_specialty_label)
    TagFlowLayout mTfSpecialtyLabel;
    @BindView(R.id.ll_specialty_label)
    LinearLayout mLlSpecialtyLabel;
    @BindView(R.id.ll_work_history)
    LinearLayout mLlWorkHistory;
    @BindView(R.id.ep_niceName)
    EditableOptionView mEpNiceName;
    @BindView(R.id.op_setting)
    OptionViewImpl mOpSetting;
    @BindView(R.id.tf_user_label)
    TagFlowLayout mTfUserLabel;
    @BindView(R.id.ll_sign_tip)
    LinearLayout mLlSignTip;
    @BindView(R.id.tvSignTip)
    TextView mTvSignTip;
    @BindView(R.id.tvWorkHistory)
    TextView mTvWorkHistory;
    @BindView(R.id.rl_user_label)
    LinearLayout mRlUserLabel;

    /**
     * Shared request bean used only by the avatar upload success path, which sets the avatar on it
     * before sending. Every other edit creates a new bean.
     */
    private PostSocialProfileBean mPostUserProfilePostBean = new PostSocialProfileBean();//修改个人信息请求
    private UserRepository mUserRepository;
    /**
     * Starts as the cached profile and is replaced by the fetched profile in getUserInfo, then
     * re-read from the cache on each UserProfileInfoLoadSuccessEvent. Its userName keys the
     * profile and tag fetches, and its id keys avatar uploads.
     */
    private SocialProfileBean mUserProfileBean;  //用户信息
    /**
     * Filled from the profile in initInfo and overwritten by onSelect; build2 receives them so the
     * region dialog opens on the current place.
     */
    private int fromProvinceId, fromCityId;
    /**
     * Stays null until a region is picked in this session, because initInfo does not restore it;
     * build2 then gets 0 instead.
     */
    private Integer fromAreaId;
    private SocialProfilesRepository mSocialProfilesRepository = new SocialProfilesRepository();
    private int mProvinceId = 1;
    private String mMan = "男";

    private int mAge = 0;

    final Calendar mCalendar = Calendar.getInstance();
    /**
     * Shows only month and day, so a birthday on 5 March appears as "03-05" whatever the year.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private Calendar mCurrentCalendar = Calendar.getInstance();


    /**
     * Last known height and weight, set from the profile in initInfo and from the number pickers.
     * The pickers take their defaults from mUserProfileBean, not from these fields.
     */
    private Integer height;
    private Integer weight, age;
    private int currentEmotion, currentIncomeLevel;
    private String[] emotions;
    private String[] incomes, vocations;
    String[] educationalBackground;
    String[] constellations;
    /**
     * Label list parsed from the most recent SelectLabelActivity result; freshUserLabel and
     * freshSpecialtyLabel both write it.
     */
    private ArrayList<TabsBean> mTabsBeans;
    /**
     * Null until onServiceConnected runs; the avatar upload confirm button calls into it.
     */
    private OssUploadsService mOssUploadsService;
    /**
     * Local path of the compressed avatar image, kept so the confirm dialog's button can upload it
     * later.
     */
    private String mAvatar;
    /**
     * Location text in the form "province-city", built in onSelect and sent with the region ids.
     */
    private String mLocation;
    private boolean isFinish;
    private QualificationCertificateAdapter mQualificationCertificateAdapter;

    /**
     * Launches with a plain intent that carries no extras, so everything this screen shows comes
     * from AccountRepository and the network.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks the views up
        // in it.
        setContentView(R.layout.activity_user);
        initResources();
        ButterKnife.bind(this);
        // Registers before any edit can post UserProfileInfoLoadSuccessEvent, so onMessage
        // receives it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The cached profile must be read before getUserInfo, because its userName keys the fetch.
        mUserProfileBean = AccountRepository.getUserProfiles();
        mRegionDataHelper = new RegionDataHelper(this);
        mUserRepository = new UserRepository();
        // Binding is asynchronous, so mOssUploadsService stays null until the connection callback
        // runs.
        initService();
        initHead();
        getUserInfo();
        initListener();
    }

    private void initResources() {
        // These arrays are the choices offered by the vocation, constellation and education
        // pickers in onViewClicked.
        incomes = this.getResources().getStringArray(R.array.tab_income);
        emotions = this.getResources().getStringArray(R.array.tab_emotion);
        constellations = this.getResources().getStringArray(R.array.tab_constellation);
        vocations = this.getResources().getStringArray(R.array.tab_occupation);
        educationalBackground = this.getResources().getStringArray(R.array.tab_educational_background);

    }

    /**
     * 初始化图片上传组件
     */
    private void initService() {
        // BIND_AUTO_CREATE starts the service if it is not running. The binding lasts until
        // onDestroy calls unbindService with the same connection.
        Intent intent = new Intent(this, OssUploadsService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    private void initHead() {
        // The header back arrow sets RESULT_OK before finishing, the same as the hardware back key
        // in onKeyDown, so the caller gets OK either way.
        getBaseHeadView().showBackButton(R.drawable.ic_arrow_left_return_brack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                UserEditActivity.this.finish();
            }
        });
        getBaseHeadView().changeTitleTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
        getBaseHeadView().changeTitleRightTextColor(ContextCompat.getColor(this, R.color.color_black_333333));
        getBaseHeadView().showTitle("个人资料编辑");
    }

    private void getUserInfo() {
        // The loading view shown here is hidden in onComplete, which handles both the success and
        // the error case.
        getBaseLoadingView().showLoading();

        mSocialProfilesRepository.getSelfInfo(mUserProfileBean.userName, new DataCallBack<SocialProfileBean>() {

            @Override
            public void onSuccess(SocialProfileBean data) {
                // Caching the fresh profile first means later cache reads, such as in onMessage,
                // see the same data.
                AccountRepository.saveUserProfiles(data);
                mUserProfileBean = data;
                // Expert status wins. Experts get every extra row plus certificates and specialty
                // labels. Users who are only authenticated get the body, constellation, vocation,
                // city and personality label rows. Anyone else keeps the layout's default
                // visibility.
                if (data.getHostExpertStatus()) {
                    mRlHeight.setVisibility(View.VISIBLE);
                    mRlWeight.setVisibility(View.VISIBLE);
                    mRlConstellation.setVisibility(View.VISIBLE);
                    mRlVocation.setVisibility(View.VISIBLE);
                    mRlCity.setVisibility(View.VISIBLE);
                    mRlEducationalBackground.setVisibility(View.VISIBLE);
                    mRlExpert.setVisibility(View.VISIBLE);
                    mLlWorkHistory.setVisibility(View.VISIBLE);
                    mTfSpecialtyLabel.setVisibility(View.VISIBLE);
                    mLlCertificate.setVisibility(View.VISIBLE);
                    mLlSpecialtyLabel.setVisibility(View.VISIBLE);
                    // Creates the certificate adapter before initInfo runs, so initInfo can fill
                    // it. For non-experts the adapter stays null and certificates are skipped.
                    initCertPics();
                    // The label loaders check their row's visibility, so they must be called after
                    // the rows above are made visible.
                    initSpecialtyLabel();
                } else {
                    //认证用户
                    if (data.getHostAuthStatus()) {
                        mRlHeight.setVisibility(View.VISIBLE);
                        mRlWeight.setVisibility(View.VISIBLE);
                        mRlConstellation.setVisibility(View.VISIBLE);
                        mRlVocation.setVisibility(View.VISIBLE);
                        mRlCity.setVisibility(View.VISIBLE);
                        mTfUserLabel.setVisibility(View.VISIBLE);
                        mRlUserLabel.setVisibility(View.VISIBLE);
                        initCertificationLabel();
                    }
                }
                // Fills the text of every row, including rows left hidden.
                initInfo();
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), mContext);
            }

            @Override
            public void onComplete() {
                getBaseLoadingView().hideLoading();
            }
        });
    }

    private void initInfo() {
        // Runs after the first fetch and again on every UserProfileInfoLoadSuccessEvent, so it
        // rewrites each field in full from mUserProfileBean each time.
        if (mUserProfileBean != null) {
            //loadImage
            ImageLoaderHelper.loadImage(this, mUserProfileBean.getAvatarFull(), mAvatarImg, R.drawable.img_avatar_default);
            //nick
            mEpNiceName.setRightText(mUserProfileBean.getNickName(), true);
            //id
            mId.setText(String.format("%s", mUserProfileBean.getId()));
            //birthDay
            mTvBirthday.setText(sdf.format(mUserProfileBean.getBirthday()));
            //gender
            mSex.setText(mUserProfileBean.getGender() == 1 ? "男" : "女");
            //身高
            height = mUserProfileBean.getHeight();
            weight = mUserProfileBean.getWeight();
            // A null height or weight shows 保密 ("private"); otherwise the number with its unit,
            // for example 172 gives "172cm".
            mTvHeight.setText(height == null ? "保密" : String.format("%scm", height));
            mTvWeight.setText(weight == null ? "保密" : String.format("%skg", weight));
            mTvExpert.setText(mUserProfileBean.getExpertise() == null ? "保密" : mUserProfileBean.getExpertise());
            mTvConstellation.setText(mUserProfileBean.getHoroscope() == null ? "保密" : mUserProfileBean.getHoroscope());
            mTvVocation.setText(mUserProfileBean.getProfessional() == null ? "保密" : mUserProfileBean.getProfessional());
            mTvCity.setText(mUserProfileBean.getLocation() == null ? "保密" : mUserProfileBean.getLocation());
            mTvEducationalBackground.setText(mUserProfileBean.getEducation() == null ? "保密" : mUserProfileBean.getEducation());
            //初始化地区信息
            fromProvinceId = mUserProfileBean.getFromProvinceId();
            fromCityId = mUserProfileBean.getFromCityId();
            // An empty intro shows a prompt in the lighter black3 colour; a real intro shows in
            // black1. Work experience below follows the same rule.
            if (TextUtils.isEmpty(mUserProfileBean.getIntro())) {
                mTvSignTip.setText("设置签名能更体现您的专业哦！");
                mTvSignTip.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            } else {
                mTvSignTip.setText(mUserProfileBean.getIntro());
                mTvSignTip.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
            }
            if (TextUtils.isEmpty(mUserProfileBean.getWorkExperience())) {
                mTvWorkHistory.setText("设置工作经验能更体现您的专业哦！");
                mTvWorkHistory.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
            } else {
                mTvWorkHistory.setText(mUserProfileBean.getWorkExperience());
                mTvWorkHistory.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
            }
            // Certificates are pushed only when the list is non-empty and the adapter exists,
            // which happens only on the expert path. An empty list leaves the adapter's earlier
            // contents.
            if (mUserProfileBean.getCertPicsFull() != null) {
                if (mUserProfileBean.getCertPicsFull().size() > 0 && mQualificationCertificateAdapter != null) {
                    mQualificationCertificateAdapter.setDate(new ArrayList<>(mUserProfileBean.getCertPicsFull()));
                }
            }

        }

    }

    private void initListener() {
        // A nickname edit is sent at once with a bean holding only the nickname. No progress
        // dialog is opened here, although toChangeUserInfo's onComplete still calls
        // dismissProgressDialog.
        mEpNiceName.setRightTextListener(new IEditableOptionView.OnRightTextListener() {
            @Override
            public void onRightTextListener(String rightText) {
                PostSocialProfileBean bean = new PostSocialProfileBean();
                bean.setNickName(rightText);
                toChangeUserInfo(bean);
            }
        });


    }

    private void initCertPics() {
        // Three-column grid. Nested scrolling is turned off so the list does not scroll on its own
        // inside its parent.
        mQualificationCertificateAdapter = new QualificationCertificateAdapter(mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRyCertificate.setLayoutManager(gridLayoutManager);
        mRyCertificate.setNestedScrollingEnabled(false);
        mRyCertificate.setAdapter(mQualificationCertificateAdapter);
        // Tapping any certificate only shows the contact-support notice; certificates cannot be
        // edited on this screen.
        mQualificationCertificateAdapter.setOnItemClickListener(new QualificationCertificateAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener() {
                showCertPicsDialog();
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog, so it is purely a notice.
     */
    private void showCertPicsDialog() {
        new AlertDialog()
                .setTitle("温馨提示")
                .setContent("专业标签和资质证书如要修改，请联系客服平台申请修改")
                .setIsInput(false)
                .setLeftButton(
                        "取消",
                        new AlertDialog.LeftListener() {
                            @Override
                            public void onListener(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                .setRightButton(
                        "确定",
                        new AlertDialog.RightListener() {
                            @Override
                            public void onListener(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        })
                .init()
                .show(getSupportFragmentManager());
    }

    //身份标签
    private void initCertificationLabel() {
        //视图已显示
        if (mRlUserLabel.getVisibility() == View.VISIBLE) {
            // Requests PERSONALITY tags from offset 0 with Integer.MAX_VALUE as the size, so all
            // tags come back in one call. Because of the visibility guard, only authenticated
            // non-experts make this request.
            mSocialProfilesRepository.getTaggeds(mUserProfileBean.userName, "PERSONALITY", 0, Integer.MAX_VALUE, new DataListCallBack<TabsBean>() {

                @Override
                public void onSuccess(ListData<TabsBean> data) {
                    // A null or empty list sends nothing to the adapter, so the flow layout keeps
                    // whatever it showed before.
                    if (data.getList() != null && data.getList().size() > 0) {
                        mTfUserLabel.setAdapter(new TagAdapter<TabsBean>(data.getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, TabsBean bean) {
                                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_label,
                                        parent, false);
                                tv.setText(bean.getName());
                                return tv;
                            }

                        });
                        // Tapping any tag opens the personality label picker. Its result comes
                        // back through onActivityResult under TYPE_USER_LABEL.
                        mTfUserLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                SelectLabelActivity.Companion.start(mContext, SelectLabelActivity.Companion.getPERSONALITY(), TYPE_USER_LABEL);
                                return false;
                            }
                        });
                    }
                }

                @Override
                public void onError(ApiErrorBean error) {
                    ToastHelper.ShowToast(error.getInfo(), mContext);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //专业标签
    private void initSpecialtyLabel() {
        //视图已显示
        if (mLlSpecialtyLabel.getVisibility() == View.VISIBLE) {
            // Same single-call fetch, for EXPERT tags. Unlike the personality labels, errors here
            // are ignored without a toast.
            mSocialProfilesRepository.getTaggeds(mUserProfileBean.userName, "EXPERT", 0, Integer.MAX_VALUE, new DataListCallBack<TabsBean>() {

                @Override
                public void onSuccess(ListData<TabsBean> data) {
                    if (data.getList() != null && data.getList().size() > 0) {
                        mTfSpecialtyLabel.setAdapter(new TagAdapter<TabsBean>(data.getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, TabsBean bean) {
                                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_label,
                                        parent, false);
                                tv.setText(bean.getName());
                                return tv;
                            }

                        });
                        // Specialty tags cannot be changed here; a tap only shows the
                        // contact-support notice.
                        mTfSpecialtyLabel.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                showCertPicsDialog();
                                return false;
                            }
                        });
                    }
                }

                @Override
                public void onError(ApiErrorBean error) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * ButterKnife sends clicks on the listed ids here. Each case either opens an editor that
     * finishes in toChangeUserInfo, or opens another screen.
     */
    @OnClick({R.id.avatar_img, R.id.rl_birthday, R.id.rl_educational_background,
            R.id.rl_user_label, R.id.ll_sign_tip, R.id.ll_work_history, R.id.ll_specialty_label,
            R.id.rl_vocation, R.id.rl_constellation, R.id.rl_height, R.id.rl_weight, R.id.rl_from, R.id.ed_expert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar_img:
                // Single-image mode with a limit of 1; the result comes back to onActivityResult
                // under CHOOSE_PHOTO.
                PhotoPickerHelper.chooseMedia(this, CHOOSE_PHOTO, 1, PhotoPickerHelper.Mode.SINGLE_IMG);
                break;
            case R.id.rl_from:
                // 弹出选择
                RegionSelectDialog regionSelectDialog = RegionSelectDialog.build2(fromProvinceId, fromCityId, fromAreaId == null ? 0 : fromAreaId);
                // Setting this activity as the listener routes the choice to onSelect.
                regionSelectDialog.setListener(this);
                regionSelectDialog.show(getSupportFragmentManager(), RegionSelectDialog.class.getSimpleName());

                break;
            case R.id.ed_expert://擅长领域

                // On confirm, whatever text was entered is sent as the new expertise, an empty
                // string included.
                new EditDialog()
                        .setTitle("擅长领域")
                        .setHint("请输入擅长领域")
                        .setListener(new EditDialog.OnListener() {
                            @Override
                            public void onConfirmButton(@NotNull BaseDialog baseDialog, @NotNull String expert) {
                                baseDialog.dismiss();
                                PostSocialProfileBean bean = new PostSocialProfileBean();
                                bean.setExpertise(expert);
                                toChangeUserInfo(bean);
                            }

                            @Override
                            public void onCancelButton(@NotNull BaseDialog baseDialog, @NotNull String content) {
                                baseDialog.dismiss();
                            }
                        })
                        .init()
                        .show(getSupportFragmentManager());

                break;

            case R.id.rl_vocation://职业
                // The label is updated before the server replies. The progress dialog opened here
                // is closed by toChangeUserInfo's onComplete whether the request succeeds or
                // fails.
                UserEditHelper.showSingleNumberPickChooseDialog(UserEditActivity.this, vocations, 1, "设置职业", new UserEditHelper.SingleItemDialogListener() {
                    @Override
                    public void select(int selectIndex, String value) {
                        showProgressDialog("提交中");
                        mTvVocation.setText(value);
                        PostSocialProfileBean bean = new PostSocialProfileBean();
                        bean.setProfessional(value);
                        toChangeUserInfo(bean);
                    }
                });

                break;

            case R.id.rl_constellation://星座
                UserEditHelper.showSingleNumberPickChooseDialog(UserEditActivity.this, constellations, 1, "设置星座", new UserEditHelper.SingleItemDialogListener() {
                    @Override
                    public void select(int selectIndex, String value) {
                        showProgressDialog("提交中");
                        mTvConstellation.setText(value);
                        PostSocialProfileBean bean = new PostSocialProfileBean();
                        bean.setHoroscope(value);
                        toChangeUserInfo(bean);
                    }
                });

                break;
            case R.id.rl_height://身高
                // Heights can be 140 to 200 cm, with 170 as the default when the profile has none.
                new NumberPickDialog(this)
                        .setTitle("设置身高")
                        .setMinValue(140)
                        .setMaxValue(200)
                        .setDefaultValue(mUserProfileBean.getHeight() == null ? 170 : mUserProfileBean.getHeight())
                        .setListener(new NumberPickDialog.Listener() {
                            @Override
                            public void onPick(int number) {
                                height = number;
                                showProgressDialog("提交中");
                                mTvHeight.setText(String.format("%scm", number));
                                PostSocialProfileBean bean = new PostSocialProfileBean();
                                bean.setHeight(number);
                                toChangeUserInfo(bean);
                            }
                        })
                        .show();

                break;
            case R.id.rl_weight://体重
                // Weights can be 40 to 120 kg, with 50 as the default when the profile has none.
                new NumberPickDialog(this)
                        .setTitle("设置体重")
                        .setMinValue(40)
                        .setMaxValue(120)
                        .setDefaultValue(mUserProfileBean.getWeight() == null ? 50 : mUserProfileBean.getWeight())
                        .setListener(new NumberPickDialog.Listener() {
                            @Override
                            public void onPick(int number) {
                                weight = number;
                                showProgressDialog("提交中");
                                mTvWeight.setText(String.format("%skg", number));
                                PostSocialProfileBean bean = new PostSocialProfileBean();
                                bean.setWeight(number);
                                toChangeUserInfo(bean);
                            }
                        })
                        .show();
                break;

            case R.id.rl_educational_background:
                // Unlike vocation, this path shows no progress dialog and does not set the text
                // itself; the row updates when the success event makes initInfo run again.
                UserEditHelper.showSingleNumberPickChooseDialog(UserEditActivity.this, educationalBackground, 1, "设置学历", new UserEditHelper.SingleItemDialogListener() {
                    @Override
                    public void select(int selectIndex, String value) {
                        PostSocialProfileBean bean = new PostSocialProfileBean();
                        bean.setEducation(value);
                        toChangeUserInfo(bean);
                    }
                });
                break;
            case R.id.rl_user_label://标签
                SelectLabelActivity.Companion.start(mContext, SelectLabelActivity.Companion.getPERSONALITY(), TYPE_USER_LABEL);
                break;
            case R.id.ll_sign_tip://签名
                // Signature and work history are edited in other screens. Nothing here waits for a
                // result; these rows change only when a UserProfileInfoLoadSuccessEvent reaches
                // onMessage.
                EditSignActivity.Companion.start(mContext);
                break;
            case R.id.ll_work_history://工作经历
                EditWorkHistoryActivity.Companion.start(mContext);
                break;
            case R.id.ll_specialty_label://专业标签
                showCertPicsDialog();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent, as when a pick is cancelled, ends here. resultCode itself is
        // never checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_PHOTO:
                ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias != null) {
                    // Compresses the chosen media; only the first path is used, since the picker
                    // allows one image.
                    String[] imgPaths = PhotoPickerHelper.getCompressImg(this, medias);
                    Log.i("Compress after: ", imgPaths[0]);
                    mAvatar = imgPaths[0];
                    new AlertDialog()
                            .setContent("确定上传？")
                            .setLeftButton("取消", new AlertDialog.LeftListener() {
                                @Override
                                public void onListener(BaseDialog baseDialog) {
                                    baseDialog.dismiss();
                                }
                            })
                            .setRightButton("确定", new AlertDialog.RightListener() {
                                @Override
                                public void onListener(BaseDialog baseDialog) {
                                    showProgressDialog("请稍后");
                                    // Uploads the single path as an IMAGE under the user's id,
                                    // tagged UPLOAD_AVATAR. The result arrives through the
                                    // listener set in the service connection.
                                    mOssUploadsService.startUpload(String.valueOf(mUserProfileBean.getId()), new String[]{mAvatar}, OssUploadType.IMAGE, UPLOAD_AVATAR);
                                    baseDialog.dismiss();
                                }
                            })
                            .init()
                            .show(getSupportFragmentManager());
                }
                break;
            case TYPE_USER_LABEL:
                freshUserLabel(data);
                break;
            case TYPE_SPECIALTY_LABEL:
                freshSpecialtyLabel(data);
                break;
            default:
                break;
        }
    }

    private void freshUserLabel(Intent data) {
        // The "label" extra holds a JSON array of TabsBean, which is parsed and cast to an
        // ArrayList.
        mTabsBeans = (ArrayList<TabsBean>) GsonUtil.fromJsonArray(data.getStringExtra("label"), TabsBean.class);
        // An empty or missing selection sends no request, so the existing labels stay as they are.
        if (mTabsBeans != null && mTabsBeans.size() > 0) {
            ArrayList<Integer> ids = new ArrayList<>();
            CreateTabBeans createTabBeans = new CreateTabBeans();
            // Only the ids are sent; picking labels with ids 3 and 7 gives tagIds [3, 7] with type
            // PERSONALITY.
            for (TabsBean bean : mTabsBeans) {
                ids.add(bean.getId());
            }
            createTabBeans.setTagIds(ids);
            createTabBeans.setType("PERSONALITY");
            mSocialProfilesRepository.createTaggeds(createTabBeans, new DataCallBack<EmptyBean>() {
                @Override
                public void onSuccess(EmptyBean data) {
                    // After saving, re-fetches the labels from the server so the flow layout shows
                    // what was stored.
                    initCertificationLabel();
                }

                @Override
                public void onError(ApiErrorBean error) {
                    ToastHelper.ShowToast(error.getInfo(), mContext);
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    private void freshSpecialtyLabel(Intent data) {
        mTabsBeans = (ArrayList<TabsBean>) GsonUtil.fromJsonArray(data.getStringExtra("label"), TabsBean.class);
        if (mTabsBeans != null && mTabsBeans.size() > 0) {
            ArrayList<Integer> ids = new ArrayList<>();
            CreateTabBeans createTabBeans = new CreateTabBeans();
            for (TabsBean bean : mTabsBeans) {
                ids.add(bean.getId());
            }
            createTabBeans.setTagIds(ids);
            // Same as freshUserLabel but with type EXPERT; success reloads the specialty labels.
            createTabBeans.setType("EXPERT");
            mSocialProfilesRepository.createTaggeds(createTabBeans, new DataCallBack<EmptyBean>() {
                @Override
                public void onSuccess(EmptyBean data) {
                    initSpecialtyLabel();
                }

                @Override
                public void onError(ApiErrorBean error) {
                    ToastHelper.ShowToast(error.getInfo(), mContext);
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    @Override
    public void onSelect(int provinceId, int cityId, int areaId, String provinceName, String cityName, String areaName) {
        // Keeps the ids so the next region dialog opens on this choice. Names "A" and "B" display
        // as "A-B".
        fromProvinceId = provinceId;
        fromCityId = cityId;
        fromAreaId = areaId;
        mTvCity.setText(String.format("%s-%s", provinceName, cityName));
        mLocation = provinceName + "-" + cityName;
        PostSocialProfileBean bean = new PostSocialProfileBean();
        bean.setFromProvinceId(provinceId);
        bean.setFromCityId(cityId);
        // The area id goes into the bean's cityId, while the city id goes into fromCityId.
        bean.setCityId(areaId);
        bean.setLocation(mLocation);
        toChangeUserInfo(bean);
    }

    /**
     * 变更用户信息
     */
    public void toChangeUserInfo(PostSocialProfileBean bean) {
        // Sends a partial profile bean. On success it caches the returned profile, syncs it to
        // NIM, posts the refresh event (which also redraws this screen through onMessage), shows a
        // toast and reloads the avatar. onComplete closes the progress dialog in every case.
        mSocialProfilesRepository.upDateSelfInfo(bean, new DataCallBack<SocialProfileBean>() {
            @Override
            public void onSuccess(SocialProfileBean data) {
                AccountRepository.saveUserProfiles(data);
                updateNIMInfo(data);
                EventBus.getDefault().post(new UserProfileInfoLoadSuccessEvent());
                ToastHelper.ShowToast("已更新", UserEditActivity.this);
                // Reloads the avatar only when the returned profile has one, using a different
                // placeholder from initInfo.
                if (!TextUtils.isEmpty(data.avatarFull)) {
                    ImageLoaderHelper.loadImage(UserEditActivity.this, data.avatarFull, mAvatarImg, R.drawable.img_infof_edite_top_head_portrait_normal);
                }
            }

            @Override
            public void onError(ApiErrorBean error) {
                ToastHelper.ShowToast(error.getInfo(), UserEditActivity.this);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Copies only the non-empty avatar and nickname into the field map. The update is sent even
     * when the map is empty.
     */
    private void updateNIMInfo(SocialProfileBean userBean) {
        if (userBean != null) {
            final Map userInfo = new HashMap();
            if (!TextUtils.isEmpty(userBean.getAvatarFull())) {
                userInfo.put(UserInfoFieldEnum.AVATAR, userBean.getAvatarFull());
            }
            if (!TextUtils.isEmpty(userBean.getNickName())) {
                userInfo.put(UserInfoFieldEnum.Name, userBean.getNickName());
            }

            NIMClient.getService(UserService.class).updateUserInfo(userInfo)
                    .setCallback(new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // Only code 200 is logged; any other result is ignored.
                            if (code == 200) {
                                LogUtil.i("", "update userInfo success, update fields count=" + userInfo.size());
                            }
                        }
                    });
        } else {
            LogUtil.i("", "userBean is null");
        }
    }

    /**
     * MAIN thread mode makes the redraw run on the UI thread. It re-reads the cache that
     * toChangeUserInfo just wrote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserProfileInfoLoadSuccessEvent event) {
        mUserProfileBean = AccountRepository.getUserProfiles();
        initInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the repository, unregisters from EventBus and unbinds the upload service,
        // undoing the setup done in onCreate.
        super.onDestroy();
        if (mUserRepository != null) {
            mUserRepository.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        unbindService(connection);
    }

    /**
     * On connect, takes the service from its binder and installs the upload listener. Callbacks
     * that touch views or dialogs are posted with runOnUiThread.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mOssUploadsService = ((OssUploadsService.MyBinder) service).getService();
            mOssUploadsService.setListener(new OssUploadsService.UploadListener() {
                @Override
                public void onFinal(List<OssUploadBean> data, int requestCode) {
                    // Called with the list of finished uploads; it only logs them.
                    Log.d("tag", GsonUtil.objectToJson(data));
                }

                @Override
                public void onSuccess(int index, final OssUploadBean data, final int requestCode) {
                    Log.d("tag", "index:" + index + "\n" + GsonUtil.objectToJson(data));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only avatar uploads reach the profile update. The ossPath is put on
                            // the shared bean, and the "请稍后" progress dialog stays open until
                            // toChangeUserInfo completes.
                            if (requestCode == UPLOAD_AVATAR) {
                                ToastHelper.ShowToast("图片上传成功", UserEditActivity.this);
                                mPostUserProfilePostBean.setAvatar(data.ossPath);
                                toChangeUserInfo(mPostUserProfilePostBean);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int index, float progress, int requestCode) {

                }

                @Override
                public void onFail(int index, String errorMsg, int requestCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, shows a toast and closes the progress dialog that was
                            // opened when the upload started.
                            ToastHelper.ShowToast("上传失败", UserEditActivity.this);
                            dismissProgressDialog();
                        }
                    });

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Closes any progress dialog if the service goes away mid-upload; mOssUploadsService
            // keeps its old reference.
            dismissProgressDialog();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key down sets RESULT_OK and finishes, matching the header arrow. The event is still
        // passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_OK);
            UserEditActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
