/*
 * Shows a grid of GiftBean rows and keeps one gift selected, storing the choice on the beans
 * rather than in the adapter. setData replaces the list, turning null into an empty list, and
 * redraws. getData returns that same list, so callers can find the chosen gift by its isSelect
 * flag. Each bind sets the name, a price with the 克 suffix, the icon from a local animation file
 * and a background chosen by isSelect.
 */
package cn.evmerix.feiyu.adapter.video;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evmerix.data.data.bean.gift.GiftBean;
import cn.evmerix.feiyu.R;
import cn.evmerix.feiyu.helper.ImageLoaderHelper;

import com.netease.nim.uikit.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物格子：图标、名称、价格；点一个礼物选中它并取消其他礼物的选中（选中状态在 GiftBean.isSelect）
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.ViewHolder> {
    private final FragmentActivity mContext;
    private List<GiftBean> mData = new ArrayList<>();

    public GiftListAdapter(FragmentActivity context) {
        mContext = context;
    }

    public void setData(List<GiftBean> data) {
        mData = data == null ? new ArrayList<GiftBean>() : data;
        notifyDataSetChanged();
    }

    public List<GiftBean> getData() {
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GiftBean bean = mData.get(position);
        holder.mName.setText(bean.getName());
        holder.mPrice.setText(String.format("%s克", bean.getPrice()));
        // Gift pictures are the downloaded animation files, <external files>/gift/<key>.gif.
        File gif = new File(mContext.getExternalFilesDir(Config.GIFT_RESOURCE_DIR), bean.getKey() + Config.GIFT_RESOURCE_SUFFIX);
        // When the file has not been downloaded yet, null is passed to the loader instead of a
        // path to a file that does not exist.
        ImageLoaderHelper.loadImage(mContext, gif.exists() ? gif : null, holder.mIcon);
        holder.itemView.setBackgroundResource(bean.isSelect() ? R.drawable.sp_select_media_true : R.drawable.sp_select_media_false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection compares by reference, so exactly the tapped bean ends up selected,
                // and tapping it again keeps it selected. The full refresh repaints every row's
                // background, including the row that lost the selection.
                for (GiftBean gift : mData) {
                    gift.setSelect(gift == bean);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIcon;
        final TextView mName;
        final TextView mPrice;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_gift);
            mName = itemView.findViewById(R.id.tv_name);
            mPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
