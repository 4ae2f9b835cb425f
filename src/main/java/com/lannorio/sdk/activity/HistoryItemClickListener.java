/*
 * Handles a tap on a history row: the row at pos supplies the selected user and its role list.
 * Users with loginType 1 log in automatically; others get a new role adapter shown in a popup at
 * the bottom center of the history list's parent.
 */
package com.lannorio.sdk.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lannorio.sdk.base.list.HistoryRoleInfoAdapter;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final OasisSdkLoginActivity activity;

    HistoryItemClickListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes recentUser directly, so the list rows must match that list one to one.
        activity.roleInfolist = activity.recentUserList.recentUser.get(pos).list;
        activity.userSelected = activity.recentUserList.recentUser.get(pos);
        if (activity.userSelected.loginType == 1) {
            activity.loginByAuto();
        } else {
            activity.roleInfoAdapter = new HistoryRoleInfoAdapter(activity, activity.roleInfolist, activity.recentUserList.pageCount);
            activity.history_roleinfo_list.setAdapter(activity.roleInfoAdapter);
            activity.history_popwin_role.showAtLocation((View) activity.historylistView.getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
