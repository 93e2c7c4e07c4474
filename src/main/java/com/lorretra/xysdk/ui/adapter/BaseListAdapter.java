/*
 * Base ListView adapter keeping its rows in a List that subclasses bind in their own getView.
 * addAll appends and refreshes attached views, removeAll empties the list, and getLstData exposes
 * the same list object, so changes made through it bypass the notifications.
 */
package com.lorretra.xysdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> items;

    public BaseListAdapter(Context context) {
        this.items = new LinkedList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A non-null list is kept by reference, not copied, so later outside changes show up in the
     * adapter; null falls back to an empty LinkedList.
     */
    public BaseListAdapter(List<T> items, Context context) {
        this.items = new LinkedList<>();
        if(null != items){
            this.items=items;
        }
        this.context=context;
        inflater=LayoutInflater.from(context);
    }
    public void addAll(List<T> data){
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void addAll(List<T> data, boolean clearBeforeAdd) {
        // removeAll does not notify, so the single notifyDataSetChanged after the append covers
        // both steps.
        if (clearBeforeAdd) removeAll();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears without calling notifyDataSetChanged; attached views refresh only on the next notify.
     */
    public void removeAll() {
        int size = this.items.size();
        if (size != 0) this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled view as is; subclasses override this to inflate and bind rows.
        return convertView;
    }

    public List<T> getLstData() {
        return items;
    }
}
