/*
 * Load-more hook for the history list: while recentUserList reports more pages, it requests page
 * nextpage, which RecentUserCallback advances after each success.
 */
package com.lannorio.sdk.activity;

import com.lannorio.sdk.base.list.LoginHistoryListView;

class HistoryLoadListener implements LoginHistoryListView.OnLoadListener {
    final OasisSdkLoginActivity activity;

    HistoryLoadListener(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        if (!activity.recentUserList.isEnd()) {
            activity.getHistoryLoginInfo(activity.nextpage);
        }
    }
}
