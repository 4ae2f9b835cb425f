package com.lannorio.sdk.base.list;

import android.view.View;
import android.widget.TextView;

import com.lannorio.sdk.activity.OasisSdkLoginActivity;
import com.lannorio.sdk.base.entity.RecentUserGameInfo;

import java.util.List;

/*
 * The roles of a user chosen in the login history: a row each (server and role); a row chosen logs the user in.
 */
public class HistoryRoleInfoAdapter extends BaseListAdapter<RecentUserGameInfo> {
    private final OasisSdkLoginActivity activity;

    public HistoryRoleInfoAdapter(OasisSdkLoginActivity activity, List<RecentUserGameInfo> data, int size) {
        super(data, size);
        this.activity = activity;
    }

    @Override
    public View createItemView(int postion, View convertView) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
            convertView.setOnClickListener(activity.historyRoleClickListener);
        }
        RecentUserGameInfo role = getItem(postion);
        ((TextView) convertView).setText((role.serverName + " " + role.roleName + " (" + role.serverId + " / " + role.roleId + ")").trim());
        return convertView;
    }

    @Override
    public void loadMore() {
    }
}
