/*
 * Base list adapter that serves items from a public list and leaves each row's view to the
 * subclass. When the last row is bound and the total count differs from the loaded count, it asks
 * the subclass to load more.
 */
package com.lannorio.sdk.base.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/*
 * Common listview adapter
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> data;

    private int totalCount = 1;
    /**
     * Private and never changed here, so loadMore fires on the last row whenever the size given to
     * the constructor is not 1.
     */
    private int loadedCount = 1;

    public BaseListAdapter(List<T> data, int size, byte listType) {
        super();
        this.data = data;
        this.totalCount = size;
    }

    public BaseListAdapter(List<T> data, int size) {
        super();
        this.data = data;
        this.totalCount = size;
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView and getItem are not reached.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs on every bind of the last row, so loadMore may be called again each time that row
        // is redrawn.
        if (data.size() - 1 == position && totalCount != loadedCount) {
            loadMore();
        }
        return createItemView(position, convertView);
    }

    /**
     * create View of each item
     */
    public abstract View createItemView(final int postion, View convertView);

    /**
     * list loadMore
     */
    public abstract void loadMore();
}
