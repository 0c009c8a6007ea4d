/*
 * Shows AMap points of interest as rows with each item's title and snippet, and passes the tapped
 * PoiItem to the click listener.
 */
package cn.evmerix.feiyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evmerix.feiyu.R;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近地点列表：名称和地址，点击回传该地点
 */
public class NearbyAddressAdapterRV extends RecyclerView.Adapter<NearbyAddressAdapterRV.ViewHolder> {
    private final Context mContext;
    private List<PoiItem> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public NearbyAddressAdapterRV(Context context) {
        mContext = context;
    }

    public void setData(List<PoiItem> data) {
        // Null becomes an empty list; otherwise the caller's list itself is kept, so later changes
        // to it show only after another notify.
        mData = data == null ? new ArrayList<PoiItem>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_nearby_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // item is final so the click handler holds the PoiItem bound here rather than a position
        // that could later shift.
        final PoiItem item = mData.get(position);
        holder.mName.setText(item.getTitle());
        holder.mAddress.setText(item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the two text views once per inflated row so that binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mAddress;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mAddress = itemView.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PoiItem poiItem);
    }
}
