/*
 * A VLayout sub-adapter with at most one row: a centred text view whose text the owning page
 * switches between a loading message and an end message. setShow hides or restores the row by
 * reporting zero or one item, and both setters call notifyDataSetChanged so the change appears at
 * once.
 */
package cn.evmerix.data.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.data.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

/**
 * The one-line footer under a paged list: "loading" while more pages exist, the end text after the
 * last one.
 */
public class BaseFootTipsAdapter extends DelegateAdapter.Adapter<BaseFootTipsAdapter.TipsHolder> {

    private final Context mContext;
    /**
     * Stays empty until setTipContent runs, so a shown footer is a blank line before then.
     */
    private String mTipContent = "";
    private boolean mShow = true;

    public BaseFootTipsAdapter(Context context) {
        mContext = context;
    }

    public void setTipContent(String tipContent) {
        mTipContent = tipContent;
        notifyDataSetChanged();
    }

    public void setShow(boolean show) {
        mShow = show;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public TipsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels: at density 2.0 this gives 24 px of top and bottom padding, and
        // the cast drops any fraction.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
        return new TipsHolder(textView);
    }

    @Override
    public void onBindViewHolder(TipsHolder holder, int position) {
        holder.tips.setText(mTipContent);
    }

    @Override
    public int getItemCount() {
        return mShow ? 1 : 0;
    }

    /**
     * The delegate adapter keeps the item types as given, so the footer takes one that no list uses.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.MAX_VALUE;
    }

    /**
     * The holder keeps the TextView itself, since the row contains nothing else.
     */
    static class TipsHolder extends RecyclerView.ViewHolder {
        final TextView tips;

        TipsHolder(TextView itemView) {
            super(itemView);
            tips = itemView;
        }
    }
}
