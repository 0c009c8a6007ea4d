/*
 * Collects an anchor's certification photos and videos, uploads them to OSS one batch after
 * another, and then submits the certification request. The ApplyCertifiedAnchorBean arrives as
 * JSON in the start intent. Each finished upload batch writes its OSS paths back into that bean,
 * so the bean that apply() sends holds remote paths instead of local ones. Picked media is kept in
 * lists shared with two grid adapters. Uploads go through a bound OssUploadsService whose single
 * listener routes onFinal by request code in a fixed order: cover, then photos, then video
 * previews, then videos, then apply().
 */
package cn.evmerix.feiyu.ui.mine.anchor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.GsonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.live.ApplyCertifiedAnchorBean;
import cn.evmerix.data.data.bean.socialProfile.SocialProfileBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.generalProvider.SocialProfilesRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.adapter.SelectApplyMediaAdapter;
import cn.evmerix.feiyu.bean.MediaBean;
import cn.evmerix.feiyu.dialog.CommonDialog;
import cn.evmerix.feiyu.event.FreshCertificateEvent;
import cn.evmerix.feiyu.photo.PhotoPickerHelper;
import cn.evmerix.libOss.oss.OssUploadBean;
import cn.evmerix.libOss.oss.OssUploadType;
import cn.evmerix.libOss.oss.OssUploadsService;
import cn.evmerix.view.divideritemdecoration.ItemOffsetDecoration;

import com.bilibili.boxing.Boxing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadVideoAndPhotoActivity extends BaseHeadActivity {
    /**
     * 上传图片
     */
    public static final int UPLOAD_PHOTO = 11;

    /**
     * 上传视频
     */
    public static final int UPLOAD_VIDEO = 22;
    /**
     * 上传封面
     */
    public static final int UPLOAD_BG_IMAGE = 33;
    /**
     * 上传预览图片
     */
    public static final int UPLOAD_VIDEO_PRE = 44;

    /**
     * 获取资料信息
     */
    public static final int DATUM_INFO = 111;

    /**
     * 获取资料图片
     */
    public static final int DATUM_PHOTO = 112;

    /**
     * Enabled or disabled by changeBtnStatus, which looks only at whether any photo is picked; its
     * click reaches onViewClicked through the ButterKnife binding.
     */
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.ry_select_photo)
    RecyclerView mRySelectPhoto;
    @BindView(R.id.ry_select_video)
    RecyclerView mRySelectVideo;
    private SocialProfilesRepository mSocialProfilesRepository;
    private SocialProfileBean mUserSocialProfileBean;
    /**
     * Parsed from the intent JSON in onCreate and filled with OSS paths by the upload callbacks
     * before apply() submits it.
     */
    private ApplyCertifiedAnchorBean mApplyCertifiedAnchorBean;
    /**
     * Both adapters hold the lists below by reference, so adding to photoUrl or videoPreviewUrl
     * and then calling notifyDataSetChanged refreshes the grids.
     */
    private SelectApplyMediaAdapter mSelectPhotoApter;
    private SelectApplyMediaAdapter mSelectVideoApter;

    // 资料图片地址
    private List<String> photoUrl = new ArrayList<>();
    //视频预览图片地址
    private List<String> videoPreviewUrl = new ArrayList<>();
    //资料视频地址
    private List<String> videoLocalUrls = new ArrayList<>();
    //资料视频地址
    private List<String> videoUrl = new ArrayList<>();

    private Boolean hasMeasured = false;
    int width = 0;
    int height = 0;
    /**
     * Null until onServiceConnected runs; every startUpload call goes through it.
     */
    private OssUploadsService mOssUploadsService;
    /**
     * Kept so onDestroy can unbind the same connection that initService bound.
     */
    private MyConn mMyConn;
    // 封面本地地址
    private String bgImageLocalPath;



    /**
     * The bean travels as a JSON string under the "postBean" extra, which onCreate parses back
     * with GsonUtil.
     */
    public static void start(Activity activity, ApplyCertifiedAnchorBean applyCertifiedAnchorBean) {
        Intent intent = new Intent(activity, UploadVideoAndPhotoActivity.class);
        intent.putExtra("postBean", GsonUtil.objectToJson(applyCertifiedAnchorBean));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video_and_photo);
        ButterKnife.bind(this);
        mSocialProfilesRepository = new SocialProfilesRepository();
        mUserSocialProfileBean = AccountRepository.getUserProfiles();
        mApplyCertifiedAnchorBean = GsonUtil.jsonToBean(getIntent().getStringExtra("postBean"), ApplyCertifiedAnchorBean.class);
        initHead();
        // Binding starts here, but the service object arrives later, in MyConn.onServiceConnected.
        initService();
        initList();
        initListener();
    }

    /**
     * 启动服务,并绑定
     */
    private void initService() {
        // One connection object serves both bindService and unbindService; BIND_AUTO_CREATE
        // creates the service if it is not running.
        if (mMyConn == null) {
            mMyConn = new MyConn();
        }
        bindService(new Intent(this, OssUploadsService.class), mMyConn, Context.BIND_AUTO_CREATE);
    }


    private void initList() {
        mRySelectPhoto.addItemDecoration(new ItemOffsetDecoration((int) CommonUtil.convertDpToPixel(2, this)));
        mRySelectPhoto.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRySelectPhoto.setNestedScrollingEnabled(false);
        // The photo picker uses request code 100 and the video picker uses 101; onActivityResult
        // tells the results apart by these codes.
        mSelectPhotoApter = new SelectApplyMediaAdapter(this, new SelectApplyMediaAdapter.Listener() {
            @Override
            public void onAdd(int maxNumber) {
                PhotoPickerHelper.chooseMedia(UploadVideoAndPhotoActivity.this, 100, maxNumber, PhotoPickerHelper.Mode.MULTI_IMG);
            }

            @Override
            public void onDelete(int position) {

            }
        });
        // Up to six photos, three per row.
        mSelectPhotoApter.setMaxLength(6);
        mSelectPhotoApter.setAdapterType(2);
        mSelectPhotoApter.photos = photoUrl;
        mRySelectPhoto.setAdapter(mSelectPhotoApter);
        mSelectPhotoApter.notifyDataSetChanged();

        mRySelectVideo.addItemDecoration(new ItemOffsetDecoration((int) CommonUtil.convertDpToPixel(2, this)));
        mRySelectVideo.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        mRySelectVideo.setNestedScrollingEnabled(false);
        // Each video pick fills two parallel lists: videoLocalUrls for upload and videoPreviewUrl
        // for display.
        mSelectVideoApter = new SelectApplyMediaAdapter(this, new SelectApplyMediaAdapter.Listener() {
            @Override
            public void onAdd(int maxNumber) {
                PhotoPickerHelper.chooseMedia(UploadVideoAndPhotoActivity.this, 101, maxNumber, PhotoPickerHelper.Mode.VIDEO);
            }

            @Override
            public void onDelete(int position) {
                // Drops the local video at the tapped grid position so the upload chain no longer
                // sends it.
                videoLocalUrls.remove(position);
            }
        });
        // Up to three videos, also three per row.
        mSelectVideoApter.setMaxLength(3);
        mSelectVideoApter.setAdapterType(4);
        mSelectVideoApter.photos = videoPreviewUrl;
        mRySelectVideo.setAdapter(mSelectVideoApter);
        mSelectVideoApter.notifyDataSetChanged();
    }

    private void initListener() {

    }

    private void initHead() {
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadVideoAndPhotoActivity.this.finish();
            }
        });
        getBaseHeadView().showTitle("资料认证");
    }


    /**
     * Receives the clicked view from the ButterKnife click listener on btnNext.
     */
    @OnClick({R.id.btnNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                submitVerify();
                break;
        }
    }


    /**
     * 上传资料模块
     */
    private void submitVerify() {
        // Each check stops the submit with a toast before any upload starts; the cover comes from
        // the bean passed in, not from this screen.
        if (TextUtils.isEmpty(mApplyCertifiedAnchorBean.getBgImage())) {
            ToastHelper.ShowToast("封面不存在", mContext);
            return;
        }
        if (photoUrl == null || photoUrl.size() == 0) {
            ToastHelper.ShowToast("请选择照片", mContext);
            return;
        }
        if (videoLocalUrls == null || videoLocalUrls.size() == 0) {
            ToastHelper.ShowToast("请选择视频", mContext);
            return;
        }
        // The progress dialog stays up through the whole upload chain and is dismissed by
        // apply()'s onComplete or by onFail.
        showProgressDialog("上传中");
        // Set only on the first submit, so a retry uploads the same path again even after
        // UPLOAD_BG_IMAGE has replaced the bean's cover with the OSS path.
        if (bgImageLocalPath == null) {
            bgImageLocalPath = mApplyCertifiedAnchorBean.getBgImage();
        }
        // First step of the chain: the cover uploads alone, and its onFinal with UPLOAD_BG_IMAGE
        // starts the photo upload.
        mOssUploadsService.startUpload(String.valueOf(mUserSocialProfileBean.id), new String[]{bgImageLocalPath}, OssUploadType.IMAGE, UPLOAD_BG_IMAGE);

    }

    /**
     * Last step, reached only after the video batch finishes; by then the bean carries OSS paths
     * for the cover, photos, previews and videos.
     */
    private void apply() {
        mSocialProfilesRepository.createCertifiedAnchor(mApplyCertifiedAnchorBean, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean result) {
                // On success a one-button dialog confirms the request; tapping it posts
                // FreshCertificateEvent on the default EventBus and closes this activity.
                new CommonDialog()
                        .setTitle("申请提交成功")
                        .setContent("我们已经收到您的资料申请，将会在3个工作日内审核完毕，请耐心等待")
                        .setSingleMode(true)
                        .setOnSingButtonListener("知道啦", new CommonDialog.OnSingButtonListener() {
                            @Override
                            public void onSingButtonListener(BaseDialog dialog) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new FreshCertificateEvent());
                                finish();
                            }
                        }).init().show(getSupportFragmentManager());
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), mContext);
            }

            @Override
            public void onComplete() {
                // Closes the progress dialog opened in submitVerify.
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as the picker returning without data, adds nothing.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 100:
                //刷新图片数据
                photoUrl.addAll(Arrays.asList(PhotoPickerHelper.getCompressImg(this, Boxing.getResult(data))));
                mSelectPhotoApter.photos = photoUrl;
                mSelectPhotoApter.notifyDataSetChanged();
                changeBtnStatus();
                break;
            case 101:
                //刷新视频资源数据
                MediaBean mediaBean = null;
                // If reading the video throws IOException, the trace is printed and mediaBean
                // stays null, so neither list changes.
                try {
                    mediaBean = PhotoPickerHelper.getVideoAndSetPreview(Boxing.getResult(data), mContext, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mediaBean != null) {
                    String previewPath = mediaBean.previewPath;
                    String urlPath = mediaBean.urlPath;
                    // Adding to both lists together keeps videoLocalUrls and videoPreviewUrl
                    // aligned by index.
                    videoLocalUrls.add(urlPath);
                    videoPreviewUrl.add(previewPath);
                    mSelectVideoApter.notifyDataSetChanged();
                }
                changeBtnStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 改变btnStatus样式
     */
    public void changeBtnStatus() {

        // Only photos decide the button state; videos are checked in submitVerify.
        if (photoUrl.size() != 0) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initService.
        unbindService(mMyConn);
    }

    /**
     * 和服务相关的类
     */
    class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获取服务对象
            mOssUploadsService = ((OssUploadsService.MyBinder) service).getService();
            // One listener handles every request code, so each onFinal case decides which batch
            // uploads next.
            mOssUploadsService.setListener(new OssUploadsService.UploadListener() {
                @Override
                public void onProgress(int index, float progress, int requestCode) {

                }

                @Override
                public void onSuccess(int index, OssUploadBean bean, int requestCode) {

                }

                @Override
                public void onFinal(List<OssUploadBean> list, int requestCode) {
                    switch (requestCode) {
                        // Collects the OSS photo paths into a separate list. photoUrl is also the
                        // adapter's list and keeps the local paths.
                        case UPLOAD_PHOTO:
                            List<String> photoOssUrl = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                photoOssUrl.add(list.get(i).ossPath);
                            }
                            mApplyCertifiedAnchorBean.setAuthPhotos(photoOssUrl);
                            // The chain continues only when previews exist, and previews upload
                            // before the videos themselves.
                            if (videoPreviewUrl != null && videoPreviewUrl.size() != 0) {
                                mOssUploadsService.startUpload(String.valueOf(mUserSocialProfileBean.id), videoPreviewUrl.toArray(new String[videoPreviewUrl.size()]), OssUploadType.IMAGE, UPLOAD_VIDEO_PRE);
                            }
                            break;
                        case UPLOAD_VIDEO:
                            // Cleared first so a repeated upload does not append to paths from an
                            // earlier run.
                            videoUrl.clear();
                            for (int i = 0; i < list.size(); i++) {
                                videoUrl.add(list.get(i).ossPath);
                            }
                            mApplyCertifiedAnchorBean.setAuthVideos(videoUrl);
                            break;
                        case UPLOAD_VIDEO_PRE:
                            List<String> videoPreviewOssUrl = new ArrayList<>();
                            for (OssUploadBean ossUploadBean : list) {
                                videoPreviewOssUrl.add(ossUploadBean.ossPath);
                            }
                            mApplyCertifiedAnchorBean.setAuthVideoPreviews(videoPreviewOssUrl);
                            // Videos upload last because only their onFinal leads to apply().
                            mOssUploadsService.startUpload(String.valueOf(mUserSocialProfileBean.id), videoLocalUrls.toArray(new String[videoLocalUrls.size()]), OssUploadType.VIDEO, UPLOAD_VIDEO);
                            break;
                        case UPLOAD_BG_IMAGE:
                            // An empty result leaves the bean's cover unchanged.
                            if (list.size() > 0) {
                                mApplyCertifiedAnchorBean.setBgImage(list.get(0).ossPath);
                            }
                            if (photoUrl == null || photoUrl.size() == 0) {
                                ToastHelper.ShowToast("请添加照片", mContext);
                                return;
                            }
                            // All local photo paths upload together as one batch with
                            // UPLOAD_PHOTO.
                            mOssUploadsService.startUpload(String.valueOf(mUserSocialProfileBean.id), photoUrl.toArray(new String[photoUrl.size()]), OssUploadType.IMAGE, UPLOAD_PHOTO);
                            break;
                    }
                    // Sits outside the switch so that only the video batch's completion submits
                    // the request; the return in the UPLOAD_BG_IMAGE case skips this check.
                    if (requestCode == UPLOAD_VIDEO) {
                        apply();
                    }
                }

                @Override
                public void onFail(int index, final String info, int requestCode) {
                    // Posted to the UI thread so the dialog dismissal and the toast run on the
                    // main thread; index is not used.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastHelper.ShowToast(info, mContext);
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    }
}
