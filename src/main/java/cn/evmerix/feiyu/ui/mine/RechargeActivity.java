/*
 * Screen for paying a fixed recharge amount. It reads the recharge config id and the amount from
 * the launching intent, fetches the available payment channels and turns each one into a radio
 * button whose view id is its index in mPayConfigBeans. Tapping pay looks up the checked channel
 * by that index and chains two server calls: it creates a recharge order, then fetches
 * channel-specific payment data, before handing off to PayHelper for Alipay or WeChat. Success
 * arrives later as a PaySuccessEvent over EventBus, which refreshes account info and closes the
 * screen.
 */
package cn.evmerix.feiyu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.pay.AliPayBean;
import cn.evmerix.data.data.bean.pay.PayConfigBean;
import cn.evmerix.data.data.bean.pay.PostCreateRechargeOrder;
import cn.evmerix.data.data.bean.pay.RechargeOrderBean;
import cn.evmerix.data.data.bean.pay.WXPayBean;
import cn.evmerix.data.data.bean.pay.postBean.PayPostBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.provider.pay.PayRepository;
import cn.evmerix.data.data.provider.protocol.ProtocolRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.MyApplication;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.helper.PackageHelper;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.libpay.PayHelper;
import cn.evmerix.libpay.event.PaySuccessEvent;

import com.google.gson.Gson;
import com.netease.nim.uikit.Config;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseHeadActivity {
    @BindView(R.id.radio)
    RadioGroup mRadio;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    /**
     * Both values come from the intent extras read in onCreate, defaulting to 0 and -1. The amount
     * is only displayed, and the config id is what gets sent when creating the order.
     */
    private double mRechargeMoney;
    private int mRechargeConfigId;

    /**
     * Entry point for opening the screen; these extra keys must match the ones read back in
     * onCreate.
     */
    public static void start(Context context, int rechargeConfigId, double rechargeMoney) {
        Intent starter = new Intent(context, RechargeActivity.class);
        starter.putExtra("rechargeConfigId", rechargeConfigId);
        starter.putExtra("rechargeMoney", rechargeMoney);
        context.startActivity(starter);
    }

    private PayRepository mPayRepository = new PayRepository();

    /**
     * Replaced wholesale by the list the server returns. Button ids are positions in this list, so
     * its order must match the order the buttons were built in.
     */
    private List<PayConfigBean> mPayConfigBeans = new ArrayList<>();
    /**
     * -1 means no channel is chosen yet; onViewClicked refuses to pay until a checked button sets
     * this to a list index.
     */
    private int indexPayChannel = -1;

    /**
     * Rebuilt on each pay tap with the chosen channel's appId, so the instance made in onCreate
     * only serves until the first tap.
     */
    private PayHelper payHelper;
    private AlertDialog mNiceDialog; //确认退出Dialog
    private boolean isRechargeSuccess = false; //是否充值成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so the success event is received while
        // the screen exists.
        EventBus.getDefault().register(this);

        mRechargeConfigId = getIntent().getIntExtra("rechargeConfigId", -1);
        mRechargeMoney = getIntent().getDoubleExtra("rechargeMoney", 0);

        mTvMoney.setText(String.format("%s元", MoneyHelper.format(mRechargeMoney)));
        payHelper = new PayHelper(this, this, "WECHAT_APP_ID_PLACEHOLDER");
        // Starts the asynchronous channel fetch; the buttons only appear later, on the UI thread,
        // once it returns.
        initPayChannel();
        initHead();
        init();
        initTipsDialog();
        initWxServer();
    }

    private void initTipsDialog() {
        // Leave-confirmation dialog: the left button closes the whole screen, while the right one
        // only dismisses the dialog so the user stays to recharge.
        mNiceDialog = new AlertDialog().init()
                .setTitle("提示")
                .setContent("你确定要放弃充值码？充值后可以跟小姐姐们一起亲密互动哦~")
                .setLeftButton("去意已决", new AlertDialog.LeftListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        finish();
                    }
                })
                .setRightButton("充值", new AlertDialog.RightListener() {
                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void initHead() {
        getBaseHeadView().showTitle("充值");
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // Keeps indexPayChannel in step with the checked button; because button ids equal list
        // positions, this is also the index into mPayConfigBeans.
        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 按钮 id 即支付方式在列表中的下标
                indexPayChannel = checkedId;
            }
        });
    }

    /**
     * 初始化支付方式View
     */
    private void initPayChannel() {
        mPayRepository.getPayConfig(new DataListCallBack<PayConfigBean>() {
            @Override
            public void onSuccess(final ListData<PayConfigBean> data) {
                // A null list leaves the group empty, so indexPayChannel stays -1 and a later pay
                // tap only shows a toast.
                if (data.getList() != null) {
                    // Assigned before the UI runnable is posted, so the list is in place before
                    // any button that indexes into it exists.
                    mPayConfigBeans = data.getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each row is the screen width minus 48dp and is 48dp tall. For
                            // example, a 1080px-wide screen at density 3 gives 1080 - 144 = 936px
                            // wide and 144px tall.
                            int itemWidth = (int) (MyApplication.getScreenWidth() - CommonUtil.convertDpToPixel(48, RechargeActivity.this));
                            int itemHeight = (int) CommonUtil.convertDpToPixel(48, RechargeActivity.this);
                            int margin = (int) CommonUtil.convertDpToPixel(16, RechargeActivity.this);
                            for (int i = 0; i < data.getList().size(); i++) {
                                PayConfigBean itemData = data.getList().get(i);
                                RadioButton btnView = new RadioButton(RechargeActivity.this);
                                btnView.setLayoutParams(new RadioGroup.LayoutParams(itemWidth, itemHeight));
                                // An empty BitmapDrawable hides the default radio circle; the
                                // right-hand selector drawable shows the checked state instead.
                                btnView.setButtonDrawable(new BitmapDrawable());


                                Drawable left = ContextCompat.getDrawable(RechargeActivity.this, itemData.isAlipay() ? R.drawable.zfb_payment : R.drawable.weichat_payment);
                                Drawable right = ContextCompat.getDrawable(RechargeActivity.this, R.drawable.default_checkbox_selector);

                                // setCompoundDrawables draws nothing for a drawable without
                                // bounds, so each one is sized to its minimum width and height.
                                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                btnView.setCompoundDrawables(left, null, right, null);
                                btnView.setCompoundDrawablePadding(margin);
                                btnView.setText(itemData.name);
                                // The id is the list index i, which the check listener and
                                // onViewClicked rely on. A divider follows each button, so the
                                // group's children alternate button, divider.
                                btnView.setId(i);

                                View divider = new View(RechargeActivity.this);
                                divider.setLayoutParams(new RadioGroup.LayoutParams(itemWidth, 1));
                                divider.setBackgroundResource(R.color.divide_line);
                                mRadio.addView(btnView);
                                mRadio.addView(divider);
                            }

                            /*默认选择支付宝支付*/
                            for (int i = 0; i < mRadio.getChildCount(); i++) {
                                View view = mRadio.getChildAt(i);
                                if (view instanceof RadioButton) {
                                    RadioButton radioButton = (RadioButton) view;
                                    if (radioButton.getText().toString().contains("支付宝")) {
                                        radioButton.setChecked(true);
                                        indexPayChannel = radioButton.getId();
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(ApiErrorBean bean) {
                // A failed load only shows a toast; no buttons are added and no retry is made.
                ToastHelper.ShowToast(bean.getInfo(), RechargeActivity.this);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 充值成功消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PaySuccessEvent bean) {
        // Runs on the main thread because of ThreadMode.MAIN, so the finish below happens on the
        // UI thread.
        isRechargeSuccess = true;

        //更新账户信息
        AccountInfoIntentService.start(this);

        // The screen closes only after the account-refresh service has been started.
        finish();
    }


    /**
     * 充值
     */
    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        // -1 here means either the channel list never loaded or no button has been checked.
        if (indexPayChannel == -1) {
            ToastHelper.ShowToast("请选择支付方式", this);
            return;
        }
        // indexPayChannel is a button id equal to a list position, so it indexes mPayConfigBeans
        // directly.
        PayConfigBean payConfigBean = mPayConfigBeans.get(indexPayChannel);
        // The chosen channel's appId is written to the shared Config field and used for a fresh
        // PayHelper before either payment flow starts.
        Config.WECAHT_PAY_APP_ID = payConfigBean.appId;
        payHelper = new PayHelper(this, this, payConfigBean.appId);
        if (payConfigBean.isAlipay()) {
            openAliPay();
        } else {
            openWXPay();
        }
    }

    private void openWXPay() {
        // The dialog is dismissed by the outer onError if order creation fails, and otherwise by
        // the inner onComplete after the payment-data request.
        showProgressDialog("正在创建支付订单...");
        PostCreateRechargeOrder postBean = new PostCreateRechargeOrder();
        postBean.setRechargeConfigId(mRechargeConfigId);
        // Two-step flow: the server first creates an order for the config id. That order number
        // and the current user id are then sent with the channel code to get the WeChat payment
        // parameters.
        mRechargeRepository.createRechargeOrder(postBean, new DataCallBack<RechargeOrderBean>() {
            @Override
            public void onSuccess(RechargeOrderBean data) {
                mPayRepository
                        .getPayWxDynamicData(mPayConfigBeans.get(indexPayChannel).code,
                                new PayPostBean(data.getNo(), AccountRepository.getUserProfiles().id),
                                new DataCallBack<WXPayBean>() {
                                    @Override
                                    public void onSuccess(WXPayBean data) {
                                        // The payment opens only when PackageHelper reports WeChat
                                        // present. The bean is round-tripped through Gson into the
                                        // JSON object PayHelper expects.
                                        if (PackageHelper.isExitedWeChat(RechargeActivity.this))
                                            payHelper.openWechatPay(JsonUtils.string2JSONObject(new Gson().toJson(data)));
                                    }

                                    @Override
                                    public void onError(ApiErrorBean bean) {
                                        ToastHelper.ShowToast(bean.getInfo(), RechargeActivity.this);
                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissProgressDialog();
                                    }
                                });
            }

            @Override
            public void onError(ApiErrorBean bean) {
                dismissProgressDialog();
                ToastHelper.ShowToast(bean.getInfo(), RechargeActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void openAliPay() {
        showProgressDialog("正在创建支付订单...");
        PostCreateRechargeOrder postBean = new PostCreateRechargeOrder();
        postBean.setRechargeConfigId(mRechargeConfigId);
        // Same two-step flow as openWXPay, but the second call returns an order string that goes
        // straight to PayHelper.openAlipay, with no install check.
        mRechargeRepository.createRechargeOrder(postBean, new DataCallBack<RechargeOrderBean>() {
            @Override
            public void onSuccess(RechargeOrderBean data) {
                mPayRepository
                        .getAliPayDynamicData(mPayConfigBeans.get(indexPayChannel).code
                                , new PayPostBean(data.getNo(), AccountRepository.getUserProfiles().id)
                                , new DataCallBack<AliPayBean>() {
                                    @Override
                                    public void onSuccess(AliPayBean data) {
                                        payHelper.openAlipay(data.getOrderStr());
                                    }

                                    @Override
                                    public void onError(ApiErrorBean bean) {
                                        ToastHelper.ShowToast(bean.getInfo(), RechargeActivity.this);
                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissProgressDialog();
                                    }
                                });
            }

            @Override
            public void onError(ApiErrorBean bean) {
                dismissProgressDialog();
                ToastHelper.ShowToast(bean.getInfo(), RechargeActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Gives every RecyclerView item the same offset on all four sides.
     */
    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        private ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        private ItemOffsetDecoration(
                @NonNull Context context,
                @DimenRes int itemOffsetId) {
            // Converts a dimension resource to whole pixels, then delegates to the pixel
            // constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the superclass set; for example, an offset of 8 gives a rect of
            // 8, 8, 8, 8.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the protocol repository is released here as
        // well.
        EventBus.getDefault().unregister(this);
        mProtocolRepository.onDestroy();
    }

    /**
     * Field initializers run at construction, before onCreate, whatever their position in the
     * class, so both repositories exist when the pay flows use them.
     */
    private ProtocolRepository mProtocolRepository = new ProtocolRepository();
    private RechargeRepository mRechargeRepository = new RechargeRepository();

    private void initWxServer() {

    }
}
