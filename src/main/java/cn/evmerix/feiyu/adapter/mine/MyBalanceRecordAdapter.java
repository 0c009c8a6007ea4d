package cn.evmerix.feiyu.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.base.adapter.RecyclerLoadMoreBaseAdapter;
import cn.evmerix.base.helper.MoneyHelper;
import cn.evmerix.data.data.bean.pay.RechargeConfigsBean;
import cn.evmerix.feiyu.R;

/**
 * 充值方案（分页加载）：金额，首次充值时标“首充”；点击进入该方案的充值支付页
 */
public class MyBalanceRecordAdapter extends RecyclerLoadMoreBaseAdapter<RechargeConfigsBean> {
    private static final String RECHARGE_ACTIVITY = "cn.evmerix.feiyu.ui.mine.RechargeActivity";

    private boolean mFirstRecharge;

    public MyBalanceRecordAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    /**
     * 是否首次充值（账户从未充值过）
     */
    public void firstRecharge(boolean firstRecharge) {
        mFirstRecharge = firstRecharge;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recharge_option, parent, false)) {
        };
    }

    @Override
    public void onMyBindView(RecyclerView.ViewHolder holder, int position) {
        final RechargeConfigsBean bean = getEntities().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_money)).setText(String.format("%s元", MoneyHelper.format(bean.getMoney())));
        holder.itemView.findViewById(R.id.tv_tag).setVisibility(mFirstRecharge ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(mContext, RECHARGE_ACTIVITY);
                intent.putExtra("rechargeConfigId", bean.getId());
                intent.putExtra("rechargeMoney", bean.getMoney());
                mContext.startActivity(intent);
            }
        });
    }
}
