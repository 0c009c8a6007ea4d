/* Stand-in for the NIM UIKit: the contact list's adapter; each row gets its own holder of the given class. */
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactDataAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Class<? extends ContactHolder> holderClass;
    private final List<ContactItem> items = new ArrayList<>();

    public ContactDataAdapter(Context context, Class<? extends ContactHolder> holderClass) {
        this.inflater = LayoutInflater.from(context);
        this.holderClass = holderClass;
    }

    public void setItems(List<ContactItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;
        if (convertView == null) {
            try {
                holder = holderClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.inflate(inflater);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        holder.refresh(this, position, items.get(position));
        return convertView;
    }
}
