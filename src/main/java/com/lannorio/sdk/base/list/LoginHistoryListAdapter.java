package com.lannorio.sdk.base.list;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lannorio.sdk.base.entity.RecentUser;

import java.util.List;

/*
 * The users recently logged in (the login history): a row each; showing the last row loads the next page through
 * the list's OnLoadListener, as scrolling to the end does.
 */
public class LoginHistoryListAdapter extends BaseListAdapter<RecentUser> {
    private final Activity activity;
    private final LoginHistoryListView listView;

    public LoginHistoryListAdapter(Activity activity, List<RecentUser> data, int size, LoginHistoryListView listView) {
        super(data, size);
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public View createItemView(int postion, View convertView) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
        }
        RecentUser user = getItem(postion);
        ((TextView) convertView).setText(user.username + " (" + user.platform + ")");
        return convertView;
    }

    @Override
    public void loadMore() {
        if (!listView.loading && !listView.loadFull) {
            listView.loading = true;
            listView.onLoad();
        }
    }
}
