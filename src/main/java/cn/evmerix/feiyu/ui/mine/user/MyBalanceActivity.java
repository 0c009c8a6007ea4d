/*
 * Shows the user's wallet. onCreate binds the views and registers with the event bus, then asks
 * RechargeRepository for the account. The reply fills the available balance as a whole number and
 * three styled blocks: withdrawable amount, income and consumption, each multiplied by the
 * account's withdraw-to-arrival ratio. Clicks open the account, rule, record and recharge screens.
 * Withdraw first queries the bound withdraw accounts, then either opens the withdraw screen or
 * offers to bind one. A QueryAccountSuccessEven on the bus reloads the account, and onDestroy
 * unregisters from the bus and passes teardown to the repository.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.accountInfo.WithdrawConfig;
import cn.evmerix.data.data.bean.pay.BindAccountBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.provider.user.AccountRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.event.QueryAccountSuccessEven;
import cn.evmerix.feiyu.utils.ArithUtil;
import cn.evmerix.view.combinedView.optionView.OptionViewImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBalanceActivity extends BaseHeadActivity {

    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;
    @BindView(R.id.tv_total_gold_number)
    TextView mTvTotalGoldNumber;
    @BindView(R.id.tv_withdraw_money)
    TextView mTvWithdrawMoney;
    @BindView(R.id.tv_total_income)
    TextView mTvTotalIncome;
    @BindView(R.id.tv_total_consume)
    TextView mTvTotalConsume;
    @BindView(R.id.layout1)
    CardView mLayout1;
    @BindView(R.id.op_withdraw_account)
    OptionViewImpl mOpWithdrawAccount;
    @BindView(R.id.op_withdraw_rule)
    OptionViewImpl mOpWithdrawRule;
    @BindView(R.id.op_consume_record)
    OptionViewImpl mOpConsumeRecord;
    @BindView(R.id.headBackButton)
    ImageButton mHeadBackButton;
    @BindView(R.id.headTitle)
    TextView mHeadTitle;
    @BindView(R.id.tv_withdraw)
    TextView mTvWithdraw;
    @BindView(R.id.tv_recharge)
    TextView mTvRecharge;

    /**
     * One repository instance serves both the account query and the bound-account check, so both
     * requests share the teardown done in onDestroy.
     */
    private RechargeRepository mRechargeRepository = new RechargeRepository();

    /**
     * No extras are passed, because all shown data is fetched after creation.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyBalanceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        // Binding must come before initHead and the loaders, because they write to the bound
        // fields. Registering before initData means an account event posted during the first load
        // is still received.
        ButterKnife.bind(this);
        initHead();
        initTheme();
        EventBus.getDefault().register(this);
        initData();
    }

    private void initHead() {
        mHeadBackButton.setVisibility(View.VISIBLE);
        mHeadBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeadTitle.setText("钱包");
    }

    private void initTheme() {
        // From API 21 the content is laid out behind the status bar through system UI flags. Older
        // versions instead ask the window for translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void initData() {
        getAccountInfo();
    }

    /**
     * The loading view is shown before the request and hidden in onComplete, not in onSuccess or
     * onError, so one place handles both outcomes.
     */
    private void getAccountInfo() {
        getBaseLoadingView().showLoading();
        mRechargeRepository.accountInfo(new DataCallBack<AccountBean>() {
            @Override
            public void onSuccess(AccountBean data) {
                // The (int) cast drops any fractional part, so a balance of 12.9 is shown as 12.
                mTvTotalGoldNumber.setText(String.valueOf((int) data.getBaseAvailable()));
                // Each helper reads the withdraw config itself. When the config is missing, the
                // helper leaves its view unchanged, while the balance above has already been set.
                allowWithdrawal(data);
                totalIncome(data);
                totalConsume(data);
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), MyBalanceActivity.this);
            }

            @Override
            public void onComplete() {
                getBaseLoadingView().hideLoading();
            }
        });
    }

    /**
     * The withdrawable amount is the available balance times withdrawToArrivalRatio, with 2 as the
     * third argument to ArithUtil.mul, then formatted by MoneyHelper and suffixed with 元. For
     * example, a balance of 100 and a ratio of 0.8 give 80.
     */
    private void allowWithdrawal(AccountBean accountBean) {
        if (accountBean == null)
            return;
        if (accountBean.getWithdrawConfig() == null)
            return;
        WithdrawConfig withdrawConfig = accountBean.getWithdrawConfig();

        String num = String.format("%s元", MoneyHelper.format(ArithUtil.mul(accountBean.getBaseAvailable(), withdrawConfig.getWithdrawToArrivalRatio(), 2)));
        String str = num + "\n约可提现金额";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue3));
        // The colour span covers the whole amount, including the unit. If num is "80.00元" (length
        // 6), it spans indices 0 to 6.
        builder.setSpan(blueSpan1, 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan((int) CommonUtil.convertDpToPixel(12, mContext));
        // Starting at num.length() - 1 puts the 元 character, the line break and the caption at
        // 12dp. In the "80.00元" example that is index 5 onward, so only the digits keep the view's
        // own text size.
        builder.setSpan(textSizeSpan, num.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvWithdrawMoney.setText(builder);
    }

    private void totalIncome(AccountBean accountBean) {
        if (accountBean == null)
            return;
        if (accountBean.getWithdrawConfig() == null)
            return;
        WithdrawConfig withdrawConfig = accountBean.getWithdrawConfig();

        // Income shown is accumulated income minus accumulated recharge, times the ratio. For
        // example, income 150, recharge 50 and ratio 0.8 give 100 × 0.8 = 80.
        String num = String.format("%s元", MoneyHelper.format(ArithUtil.mul(ArithUtil.sub(accountBean.getBaseAccIncome(),accountBean.getBaseAccRecharge()), withdrawConfig.getWithdrawToArrivalRatio(), 2)));
        String str = num + "\n约累计收入";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.orange1));
        builder.setSpan(orangeSpan, 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan((int) CommonUtil.convertDpToPixel(12, mContext));
        // This uses the same span layout as allowWithdrawal: colour over the amount, and 12dp from
        // the unit character to the end.
        builder.setSpan(textSizeSpan, num.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTotalIncome.setText(builder);
    }

    private void totalConsume(AccountBean accountBean) {
        if (accountBean == null)
            return;
        if (accountBean.getWithdrawConfig() == null)
            return;
        WithdrawConfig withdrawConfig = accountBean.getWithdrawConfig();

        // Consumption is accumulated expend minus accumulated withdraw, times the ratio. For
        // example, expend 30, withdraw 10 and ratio 0.5 give 20 × 0.5 = 10.
        String num = String.format("%s元", MoneyHelper.format(ArithUtil.mul(ArithUtil.sub(accountBean.getBaseAccExpend(),accountBean.getBaseAccWithdraw()), withdrawConfig.getWithdrawToArrivalRatio(), 2)));
        String str = num + "\n累计消费约";
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red8));
        builder.setSpan(redSpan, 0, num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan((int) CommonUtil.convertDpToPixel(12, mContext));
        builder.setSpan(textSizeSpan, num.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvTotalConsume.setText(builder);
    }

    /**
     * This single handler serves the five click targets that MyBalanceActivity_ViewBinding wires
     * up, telling them apart by view id.
     */
    @OnClick({R.id.op_withdraw_account, R.id.op_withdraw_rule, R.id.op_consume_record, R.id.tv_recharge, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.op_withdraw_account:
                WithdrawAccountActivity.Companion.start(mContext);
                break;
            case R.id.op_withdraw_rule:
                CommonRuleWebActivity.Companion.start(this, "withdraw_rule", "提现规则");
                break;
            case R.id.op_consume_record:
                ConsumeRecordActivity.Companion.start(mContext);
                break;
            // Withdraw does not open its screen directly; checkOut first makes sure a bound
            // account exists.
            case R.id.tv_withdraw:
                checkOut();
                break;
            case R.id.tv_recharge:
                RechargeOptionActivity.Companion.start(mContext);
                break;
        }
    }

    /**
     * A progress dialog covers the bound-account query. The reply picks between the withdraw
     * screen and a prompt to bind an account, and onComplete dismisses the dialog on either path.
     */
    private void checkOut() {
        showProgressDialog("查询账号..");
        mRechargeRepository.checkoutBindWithdrawAccounts(new DataListCallBack<BindAccountBean>() {
            @Override
            public void onSuccess(ListData<BindAccountBean> data) {
                // A null list and an empty list both count as having no bound account.
                if (data.getList() != null && data.getList().size() > 0) {
                    AccountWithdrawActivity.start(mContext);
                } else {
                    // The right button opens the account binding screen and the left one only
                    // closes the dialog. Both dismiss the dialog themselves.
                    new AlertDialog().setContent("未绑定提现账号")
                            .setRightButton("去绑定", new AlertDialog.RightListener() {
                                @Override
                                public void onListener(BaseDialog baseDialog) {
                                    WithdrawAccountActivity.Companion.start(mContext);
                                    baseDialog.dismiss();
                                }
                            })
                            .setLeftButton("取消", new AlertDialog.LeftListener() {
                                @Override
                                public void onListener(BaseDialog baseDialog) {
                                    baseDialog.dismiss();
                                }
                            }).init().show(getSupportFragmentManager());

                }
            }

            @Override
            public void onError(ApiErrorBean apiErrorBean) {
                ToastHelper.ShowToast(apiErrorBean.getInfo(), mContext
                );
            }

            @Override
            public void onComplete() {
                // This dismisses the progress dialog opened at the top of checkOut, whichever of
                // onSuccess or onError ran.
                dismissProgressDialog();
            }
        });
    }

    /**
     * The event is delivered on the main thread, so initData can update views directly. The reload
     * is skipped while AccountRepository holds no account bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(QueryAccountSuccessEven message) {
        if (AccountRepository.getAccountBean() != null)
            initData();
    }

    @Override
    @Subscribe
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onCreate. Without it, the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        mRechargeRepository.onDestroy();
    }
}
