/*
 * Runs the withdrawal screen, where a user turns available balance into a payout to one of their
 * bound accounts. On create it loads the bound accounts and adds one radio button per account,
 * then fetches account info, which sets the maximum amount, the conversion ratio and the rule
 * text; the loading view is hidden when that second call completes. A text watcher checks each
 * input against the maximum and shows the converted money. The button checks that an account is
 * chosen, asks for confirmation, then sends the request and finishes on success.
 */
package cn.evmerix.feiyu.ui.mine.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.dialog.BaseDialog;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.base.util.CommonUtil;
import cn.evmerix.base.util.ToastHelper;
import cn.evmerix.data.data.bean.EmptyBean;
import cn.evmerix.data.data.bean.accountInfo.AccountBean;
import cn.evmerix.data.data.bean.pay.ApplyWithdrawBean;
import cn.evmerix.data.data.bean.pay.BindAccountBean;
import cn.evmerix.data.data.callBack.DataCallBack;
import cn.evmerix.data.data.callBack.DataListCallBack;
import cn.evmerix.data.data.generalProvider.RechargeRepository;
import cn.evmerix.data.data.provider.account.MemberRepository;
import cn.evmerix.data.data.provider.protocol.ProtocolRepository;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.data.http.apiBean.ListData;
import cn.evmerix.feiyu.CommonRuleWebActivity;
import cn.evmerix.feiyu.MyApplication;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.dialog.AlertDialog;
import cn.evmerix.feiyu.service.AccountInfoIntentService;
import cn.evmerix.feiyu.ui.anchorWorkstation.WithdrawRecordListActivity;
import cn.evmerix.feiyu.utils.ArithUtil;
import cn.evmerix.feiyu.view.MoneyValueFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现的界面
 *
 */

public class AccountWithdrawActivity extends BaseHeadActivity {

    private static int WITHDRAW = 10;
    private static int ALL_WITHDRAW = 11;
    @BindView(R.id.tv_all_withdraw)
    TextView mTvAllWithdraw;
    @BindView(R.id.btn_withdraw)
    Button mBtnWithdraw;
    @BindView(R.id.rg_withdraw_type)
    RadioGroup mRgWithdrawType;
    @BindView(R.id.tvWithdrawAmount)
    TextView mTvWithdrawAmount;
    @BindView(R.id.tv_rule)
    TextView mTvRule;
    @BindView(R.id.ed_withdraw)
    EditText mEdWithdraw;
    @BindView(R.id.tvWarn)
    TextView mTvWarn;
    private MemberRepository mRepository;
    private RechargeRepository mRechargeRepository;
    private ProtocolRepository mProtocolRepository;
    private AccountBean mAccountBean;
    /**
     * Indexed by radio button id, since each button's id is its position in this list.
     */
    private List<BindAccountBean> mBindAccountBeans = new ArrayList<>();
    /**
     * Converted payout (input times ratio), last set by the text watcher and shown in the
     * confirmation dialog.
     */
    private double withdrawMoney;
    private String mWithdrawPayName = "";
    /**
     * Available balance truncated to a whole number, so an available balance of 123.9 gives 123.
     * It stays 0 until account info arrives.
     */
    private long mMaxWithdrawGold;
    /**
     * Last parsed input, sent as the request's withdrawal amount.
     */
    private double mInputWithdrawGold;
    private static final int DECIMAL_DIGITS = 2;

    /**
     * Repositories are created once per activity and released in onDestroy.
     */
    public AccountWithdrawActivity() {
        mRepository = new MemberRepository();
        mRechargeRepository = new RechargeRepository();
        mProtocolRepository = new ProtocolRepository();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountWithdrawActivity.class);
        context.startActivity(starter);
    }

    private void initHead() {
        getBaseHeadView().showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Right header button opens the list of past withdrawals.
        getBaseHeadView().showHeadRightButton("提现记录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WithdrawRecordListActivity.Companion.start(mContext);
            }
        });

        getBaseHeadView().showTitle("提现");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_withdraw);
        ButterKnife.bind(this);
        // The money filter is set before the watcher is attached, so the watcher only sees text
        // the filter let through.
        mEdWithdraw.setFilters(new InputFilter[]{new MoneyValueFilter()});
        initHead();
        // initData starts the two-step load; initListener can safely run after it because
        // callbacks arrive later on the main thread.
        initData();
        initListener();
    }

    private void initData() {
        getBaseLoadingView().showLoading();
        mRechargeRepository.checkoutBindWithdrawAccounts(new DataListCallBack<BindAccountBean>() {
            @Override
            public void onSuccess(ListData<BindAccountBean> data) {
                // With no bound accounts the group stays empty, but account info is still fetched;
                // getCheck will then refuse to submit.
                if (data.getList() != null && data.getList().size() > 0) {//有绑定提现方式
                    mBindAccountBeans = data.getList();
                    // Each row is screen width minus 48dp wide and 48dp tall, with 16dp between
                    // icons and text.
                    int width = (int) (MyApplication.getScreenWidth() - CommonUtil.convertDpToPixel(48, mContext));
                    int height = (int) CommonUtil.convertDpToPixel(48, mContext);
                    int padding = (int) CommonUtil.convertDpToPixel(16, mContext);
                    for (int i = 0; i < data.getList().size(); i++) {
                        BindAccountBean bindAccountBean = data.getList().get(i);
                        RadioButton radioButton = new RadioButton(mContext);
                        radioButton.setLayoutParams(new RadioGroup.LayoutParams(width, height));
                        // An empty drawable removes the default radio circle; the right-hand
                        // selector drawable shows the checked state instead.
                        radioButton.setButtonDrawable(new BitmapDrawable(getResources()));
                        // Alipay accounts get the Alipay icon; every other account gets the WeChat
                        // icon.
                        Drawable drawableLeft = ContextCompat.getDrawable(mContext, bindAccountBean.isAlipay() ? R.drawable.zfb_payment : R.drawable.weichat_payment);
                        Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.default_checkbox_selector);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        radioButton.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                        radioButton.setCompoundDrawablePadding(padding);
                        radioButton.setText(bindAccountBean.getPayName());
                        // The id equals the list index, which withdraw uses to look up the chosen
                        // account; the dividers get no id.
                        radioButton.setId(i);
                        //添加分割线
                        View view = new View(mContext);
                        view.setLayoutParams(new RadioGroup.LayoutParams(width, 1));
                        view.setBackgroundResource(R.color.divide_line);
                        mRgWithdrawType.addView(radioButton);
                        mRgWithdrawType.addView(view);
                        // Preselecting the first account means getCheck finds a checked button
                        // unless the user has no accounts.
                        if (i == 0) {//默认选中
                            radioButton.setChecked(true);
                        }
                    }
                }
                // Account info is fetched only after the account list succeeds, and its onComplete
                // hides the loading view. On error, loading is hidden here instead and no account
                // info is loaded.
                withdrawAmount();
            }

            @Override
            public void onError(ApiErrorBean data) {
                getBaseLoadingView().hideLoading();
                ToastHelper.ShowToast(data.getInfo(), mContext);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 设置提现规则
     *
     * @param accountBean
     */
    private void setRule(AccountBean accountBean) {
        // Shows how much money one unit of balance converts to, e.g. a ratio of 0.1 shows 0.1. The
        // text ends with the linked rule name.
        mTvRule.setText(String.format("温馨提示\n 每%s克可提现%s元，更多查看《提现规则》", 1, ArithUtil.mul(1, accountBean.getWithdrawConfig().getWithdrawToArrivalRatio())));
        String rule = mTvRule.getText().toString();
        SpannableString spannableString = new SpannableString(rule);
        // The span bounds come from indexOf on the formatted text, which always contains the
        // bracketed rule name.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue2)), rule.indexOf("《提现规则》"),
                rule.indexOf("《提现规则》") + "《提现规则》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the rule name opens the withdraw_rule page; the underline is turned off so only
        // the blue colour marks the link.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String name = "withdraw_rule";
                CommonRuleWebActivity.Companion.start(mContext, name, "提现规则");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, rule.indexOf("《提现规则》"),
                rule.indexOf("《提现规则》") + "《提现规则》".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTvRule.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRule.setText(spannableString);
    }

    private void initListener() {
        mEdWithdraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the warning and disables the button; withdrawMoney stays as it
                // was.
                String str = mEdWithdraw.getText().toString();
                // Empty text hides the warning and disables the button; withdrawMoney stays as it
                // was.
                if (!TextUtils.isEmpty(str)) {
                    mInputWithdrawGold = Double.valueOf(str);
                    // Example: with a maximum of 100, input 100.5 shows the warning and disables
                    // the button, while 100 is accepted.
                    if (mInputWithdrawGold > mMaxWithdrawGold) {  //超过最大可提现金额
                        mTvWarn.setVisibility(View.VISIBLE);
                        mTvWithdrawAmount.setVisibility(View.GONE);
                        mBtnWithdraw.setEnabled(false);
                    } else {
                        mTvWarn.setVisibility(View.GONE);
                        mTvWithdrawAmount.setVisibility(View.VISIBLE);
                        mBtnWithdraw.setEnabled(true);
                        // Before account info arrives the button is enabled but the converted
                        // amount is not recomputed.
                        if (mAccountBean != null) {
                            // Example: input 50 at a ratio of 0.1 gives withdrawMoney 5.
                            withdrawMoney = ArithUtil.mul(mInputWithdrawGold, mAccountBean.getWithdrawConfig().getWithdrawToArrivalRatio());//按比例换算提现金额
                            mTvWithdrawAmount.setText(String.format("提现金额：%s", MoneyHelper.format(withdrawMoney)));
                        }
                    }
                } else {
                    mTvWarn.setVisibility(View.GONE);
                    mBtnWithdraw.setEnabled(false);
                }
            }
        });

        //全部提现监听
        mTvAllWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the maximum is 0, which includes before account info has
                // loaded.
                if (mMaxWithdrawGold > 0) {
                    mInputWithdrawGold = mMaxWithdrawGold;
                    String value = MoneyHelper.format(mMaxWithdrawGold);
                    // Setting the text fires the watcher, which recomputes withdrawMoney and the
                    // button state.
                    mEdWithdraw.setText(MoneyHelper.format(mMaxWithdrawGold));
                    // Puts the cursor after the inserted amount.
                    mEdWithdraw.setSelection(value.length());
                }
            }
        });

        mBtnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheck();
            }
        });
    }

    private void withdrawAmount() {
        mRechargeRepository.accountInfo(new DataCallBack<AccountBean>() {
            @Override
            public void onSuccess(AccountBean data) {
                mAccountBean = data;
                mMaxWithdrawGold = (long) data.getBaseAvailable();
                setRule(data);
            }

            @Override
            public void onError(ApiErrorBean data) {
                ToastHelper.ShowToast(data.getInfo(), mContext);
            }

            @Override
            public void onComplete() {
                getBaseLoadingView().hideLoading();
            }
        });
    }

    //选择提现方式
    private void getCheck() {
        int checkCount = 0;
        // Divider views share the group, so only RadioButton children are checked; the group
        // allows at most one to be checked.
        for (int i = 0; i < mRgWithdrawType.getChildCount(); i++) {
            if (mRgWithdrawType.getChildAt(i) instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) mRgWithdrawType.getChildAt(i);
                if (radioButton.isChecked()) {
                    checkCount++;
                    mWithdrawPayName = radioButton.getText().toString();
                }
            }
        }
        // Only reachable when no account button exists.
        if (checkCount == 0) {
            ToastHelper.ShowToast("请选择提现方式", mContext);
            return;
        }
        // The dialog shows the converted money and account name; only the confirm button starts
        // the request.
        new AlertDialog()
                .setContent(String.format("您确定要提现%s元到%s吗？", MoneyHelper.format(withdrawMoney), mWithdrawPayName))
                .setLeftButton("取消", new AlertDialog.LeftListener() {

                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setRightButton("是的", new AlertDialog.RightListener() {

                    @Override
                    public void onListener(BaseDialog dialog) {
                        dialog.dismiss();
                        withdraw(withdrawMoney);
                    }
                })
                .init().show(getSupportFragmentManager());
    }

    /**
     * The moneyGold argument is not read; the request uses mInputWithdrawGold and the checked
     * account.
     */
    private void withdraw(double moneyGold) {
        if (mAccountBean == null) return;
        showProgressDialog("请稍后");
        // Both controls stay disabled until onComplete, so a second tap cannot send a duplicate
        // request.
        mBtnWithdraw.setEnabled(false);
        mTvAllWithdraw.setEnabled(false);
        ApplyWithdrawBean applyWithdrawBean = new ApplyWithdrawBean();
        // The checked button's id is used as an index into mBindAccountBeans.
        applyWithdrawBean.setAccountId(mBindAccountBeans.get(mRgWithdrawType.getCheckedRadioButtonId()).getId());
        applyWithdrawBean.setWithdrawAmount(mInputWithdrawGold);
        mRechargeRepository.withdraw(applyWithdrawBean, new DataCallBack<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean data) {
                ToastHelper.ShowToast("已提现", mContext);
                // Starts the account info service after success, then closes the screen.
                AccountInfoIntentService.start(mContext);
                finish();
            }

            @Override
            public void onError(ApiErrorBean data) {
                ToastHelper.ShowToast(data.getInfo(), mContext);
            }

            // Runs after both success and error, restoring the controls and closing the progress
            // dialog.
            @Override
            public void onComplete() {
                mBtnWithdraw.setEnabled(true);
                mTvAllWithdraw.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Any channel containing "alipay" maps to the Alipay label; every other channel maps to
     * WeChat.
     */
    public String getPayName(String channel) {
        if (channel.contains("alipay")) {
            return "支付宝";
        }
        return "微信";
    }

    @Override
    protected void onDestroy() {
        // Each of the three repositories is released when the screen is destroyed.
        super.onDestroy();
        mRepository.onDestroy();
        mProtocolRepository.onDestroy();
        mRechargeRepository.onDestroy();
    }
}
