/*
 * Shows the settings screen: a back button and title, the current cache size, and rows that open
 * web pages, the account-binding and block-list screens, clear the cache, or confirm a logout.
 * onCreate sets the layout, registers with the default EventBus, binds the views, then fills the
 * header and the cache-size label. Every row tap goes through the single onViewClicked handler,
 * which switches on the view id. A LogoutEvent received on the main thread closes the screen.
 * onDestroy unregisters from the bus and releases the profiles repository.
 */
package cn.evmerix.feiyu.ui.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.data.data.provider.profiles.UserProfilesRepository;
import cn.evmerix.data.data.provider.user.UserRepository;
import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.event.LogoutEvent;
import cn.evmerix.feiyu.utils.CacheUtil;
import cn.evmerix.feiyu.utils.LogoutUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseHeadActivity {
    /**
     * Request code that onActivityResult compares against; a result is acted on only when both
     * this code and RESULT_OK match.
     */
    public static int BIND_REQUESTCODE = 0x0B;
    @BindView(R.id.clear_cache)
    RelativeLayout mClearCache;

    @BindView(R.id.cache_size)
    TextView mCacheSize;
    @BindView(R.id.rlUserAgreement)
    RelativeLayout mRlUserAgreement;
    @BindView(R.id.rlContactUs)
    RelativeLayout mRlContactUs;
    @BindView(R.id.rl_account_security)
    RelativeLayout mRlAccountSecurity;
    @BindView(R.id.rlAnchorProtocol)
    RelativeLayout mRlAnchorProtocol;
    @BindView(R.id.rl_about_feiyu)
    RelativeLayout mRlAboutFeiyu;
    @BindView(R.id.tv_logOut)
    TextView mTvLogOut;
    @BindView(R.id.img3)
    ImageView mImg3;
    @BindView(R.id.rl_black_list)
    RelativeLayout mRlBlackList;
    private UserRepository mUserRepository = new UserRepository();
    /**
     * Released in onDestroy by calling its onDestroy method.
     */
    private UserProfilesRepository mUserProfilesRepository = new UserProfilesRepository();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration must come before a LogoutEvent is posted for onMesagee to receive it; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Must run after setContentView so the layout's views exist, and before initHead/initView,
        // which read the bound fields such as mCacheSize.
        ButterKnife.bind(this);
        initHead();
        initView();
        bindPhoneInfo();
    }

    private void initView() {
        initCacheInfo();
    }

    private void bindPhoneInfo(){
    }
    private void initCacheInfo() {
        // The label shows whatever text CacheUtil.getCacheSize returns; the clear-cache branch
        // later compares against this text.
        mCacheSize.setText(culCache());
    }

    private String culCache() {
        return CacheUtil.getInstance().getCacheSize(this);
    }

    private void initHead() {
        getBaseHeadView().showBackButton(R.drawable.ic_arrow_left_return_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBaseHeadView().showTitle("系统设置");
    }

    /**
     * One handler serves all eight listed ids; each id must also appear as a case below, or its
     * tap does nothing.
     */
    @OnClick({R.id.rl_about_feiyu, R.id.clear_cache, R.id.rlUserAgreement, R.id.rl_account_security, R.id.rlAnchorProtocol, R.id.rlContactUs, R.id.tv_logOut, R.id.rl_black_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_about_feiyu:
                // The about and contact rows open the same "about_us" page key and differ only in
                // the title passed.
                CommonRuleWebActivity.Companion.start(mContext, "about_us", "关于匣子");

                break;
            case R.id.clear_cache:
                // A plain text comparison: clearing is skipped only when the label equals the text
                // Formatter.formatFileSize gives for 0 bytes in the current locale.
                if (!mCacheSize.getText().equals(Formatter.formatFileSize(this, 0))) {
                    CacheUtil.getInstance().clearImageAllCache(this);
                    // Recomputes the size after clearing so the label shows the new cache size.
                    initCacheInfo();
                }
                break;
            case R.id.rlUserAgreement:
                CommonRuleWebActivity.Companion.start(this, "register_proto", "用户协议");
                break;
            case R.id.rl_account_security:
                startActivity(new Intent(this, AccountBindActivity.class));
                break;
            case R.id.rlAnchorProtocol:
                CommonRuleWebActivity.Companion.start(this, "host_proto", "主播协议");
                break;
            case R.id.rlContactUs:
                CommonRuleWebActivity.Companion.start(this, "about_us", "联系我们");
                break;
            case R.id.tv_logOut:
                // The left button only dismisses; the right button dismisses and then logs out.
                new AlertDialog().init()
                        .setTitle("提示")
                        .setContent("你确定要退出登录么？")
                        .setLeftButton("取消", new AlertDialog.LeftListener() {
                            @Override
                            public void onListener(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setRightButton("退出", new AlertDialog.RightListener() {
                            @Override
                            public void onListener(BaseDialog dialog) {
                                // runOnUiThread runs the block at once on the main thread or posts
                                // it there, so dismissal and logout always happen on the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                        LogoutUtils.logOut(SettingActivity.this);
                                    }
                                });
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.rl_black_list:
                Intent intent = new Intent(mContext, BlackListActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_REQUESTCODE && resultCode == RESULT_OK) {
            data.getStringExtra("phone");
        }
    }

    /**
     * Delivered on the main thread, so finish() is safe to call here whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesagee(LogoutEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        mUserProfilesRepository.onDestroy();
    }
}
