package cn.evmerix.feiyu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import cn.evmerix.feiyu.R;

/**
 * Places found by a POI search: name and address per row; a tap hands the place to the listener.
 */
public class NearbyAddressAdapterRV extends RecyclerView.Adapter<NearbyAddressAdapterRV.Holder> {

    private final Context mContext;
    private List<PoiItem> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public NearbyAddressAdapterRV(Context context) {
        mContext = context;
    }

    public void setData(List<PoiItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_nearby_address, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PoiItem poiItem = mData.get(position);
        holder.tvTitle.setText(poiItem.getTitle());
        holder.tvAddress.setText(poiItem.getSnippet());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(poiItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvAddress;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAddress = itemView.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PoiItem poiItem);
    }
}
