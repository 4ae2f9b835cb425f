/*
 * Receives pages of recent login users and merges them into the activity's recentUserList: the
 * first page becomes the list, and later pages replace its paging fields and append their users.
 * On UI type 9, an empty result or a failure shows view 4, and an empty success also returns
 * before posting. Other results show 8. Otherwise it posts message 105 and, unless the last page
 * was reached, sets nextpage.
 */
package com.lannorio.sdk.activity;

import com.android.base.http.CallbackResultForActivity;
import com.lannorio.sdk.base.entity.RecentUserList;

class RecentUserCallback implements CallbackResultForActivity {
    final OasisSdkLoginActivity activity;

    RecentUserCallback(OasisSdkLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj, String code, String msg) {
        if (obj != null) {
            if (activity.recentUserList == null) {
                activity.recentUserList = (RecentUserList) obj;
            } else {
                // Paging fields come from the newest page, so after page 2 arrives, page is 2 and
                // nextpage becomes 3.
                activity.recentUserList.page = ((RecentUserList) obj).page;
                activity.recentUserList.pageSize = ((RecentUserList) obj).pageSize;
                activity.recentUserList.pageCount = ((RecentUserList) obj).pageCount;
                activity.recentUserList.recentUser.addAll(((RecentUserList) obj).recentUser);
            }
        }
        if (activity.uiType == 9) {
            if (activity.recentUserList == null || activity.recentUserList.recentUser == null || activity.recentUserList.recentUser.isEmpty()) {
                activity.showViewByUIType(4);
                return;
            } else {
                activity.showViewByUIType(8);
            }
        }
        activity.myHandler.sendEmptyMessage(105);
        if (!activity.recentUserList.isEnd()) {
            activity.nextpage = activity.recentUserList.page + 1;
        }
    }

    @Override
    public void fail(String code, String msg) {
        if (activity.uiType == 9) {
            activity.showViewByUIType(4);
        } else {
            // When no list has loaded yet, isEnd counts as true, so the history list stops asking
            // for more.
            boolean isEnd=(activity.recentUserList == null) ? true : activity.recentUserList.isEnd();
            activity.historylistView.setLoadComplete(isEnd);
        }

    }

    @Override
    public void exception(Exception e) {
        if (activity.uiType == 9) {
            activity.showViewByUIType(4);
        }else {
            boolean isEnd=(activity.recentUserList == null) ? true : activity.recentUserList.isEnd();
            activity.historylistView.setLoadComplete(isEnd);
        }
    }
}
