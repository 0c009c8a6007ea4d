/*
 * Shows each TestBean's status as a text label inflated from layout_red_label, one item per bean.
 * setData replaces the whole list and refreshes.
 */
package cn.evmerix.feiyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.bean.TestBean;

import java.util.ArrayList;

public class TabLabelAdapter extends RecyclerView.Adapter {
    private ArrayList<TestBean> mData = new ArrayList<TestBean>();
    private Context mContext;

    public TabLabelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root itself is cast to TextView in the holder, so the layout's root view
        // must be a TextView.
        return new TabLabelAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_red_label, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ViewHolder) holder).setData(mData.get(position), position);

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    public void setData(ArrayList<TestBean> data) {
        // Keeps the caller's list by reference; it must not be null, since getItemCount calls size
        // on it.
        mData = data;

        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }


        public void setData(TestBean data, int position) {
            // Only the status field is shown; position is not used.
            label.setText(data.status);

        }


    }

}
