package cn.evmerix.data.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A VLayout sub-adapter over a list of entities. Subclasses create and bind their rows and may pick
 * another LayoutHelper; the list itself and its paging updates live here.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public abstract class BaseVLayoutAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    private final List<T> mEntities = new ArrayList<>();

    public abstract VH onMyCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onMyBindViewHolder(VH holder, int position);

    public abstract int getMyItemViewType(int position);

    /**
     * One item per row unless a subclass lays its items out otherwise.
     */
    public LayoutHelper onMyCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return onMyCreateLayoutHelper();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onMyBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getMyItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    public List<T> getEntities() {
        return mEntities;
    }

    /**
     * Replaces the items (a first page); null leaves the list empty.
     */
    public void setData(List<T> data) {
        mEntities.clear();
        if (data != null) {
            mEntities.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items (a following page).
     */
    public void addData(List<T> data) {
        if (data != null) {
            mEntities.addAll(data);
        }
        notifyDataSetChanged();
    }
}
