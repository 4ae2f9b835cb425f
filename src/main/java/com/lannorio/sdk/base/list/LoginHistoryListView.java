/*
 * ListView that shows a footer with either a loading spinner or a "full" marker, and asks a
 * listener for more rows. When scrolling stops with the last row visible, it calls onLoad and sets
 * loading, which blocks further calls until setLoadComplete clears it. setLoadComplete(true) sets
 * loadFull, which stops any further automatic loads. Footer layout and ids are resolved by name
 * through BaseUtils.getResourceId.
 */
package com.lannorio.sdk.base.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lannorio.sdk.base.utils.BaseUtils;

/*
 * listview for login history
 */
public class LoginHistoryListView extends ListView {

    private LinearLayout footerView;
    /**
     * Set when a load starts and cleared by setLoadComplete, so that one scroll stop cannot start
     * overlapping loads.
     */
    boolean loading = false;
    boolean loadFull = false;
    private ImageView fullView;
    private ProgressBar loadingView;
    private OnLoadListener loadListener;
    /**
     * When false, scrolling never triggers a load.
     */
    boolean autoLoad = true;

    public LoginHistoryListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    public LoginHistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    /**
     * listener for load list
     */
    public interface OnLoadListener {
        public void onLoad();
    }

    public final void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * init footer layout
     */
    private void initFooter(Context context) {
        // set footer view
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                BaseUtils.getResourceId("layout",
                        "oasisgames_sdk_login_history_footer"), null);
        loadingView = footerView.findViewById(BaseUtils
                .getResourceId("id", "oasisgames_sdk_login_history_loading"));
        fullView = footerView.findViewById(BaseUtils.getResourceId("id", "oasisgames_sdk_login_history_loadfull"));

        // Because the footer is added, getAdapter returns a wrapper whose count includes the
        // footer, so the last-position check below passes only when the footer row is on screen.
        addFooterView(footerView);
        // Setting a click listener makes the footer clickable, so taps on it are consumed and do
        // nothing.
        footerView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!autoLoad) {
                    return;
                }
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    try {
                        // Example: with 5 data rows plus the footer, the count is 6, so a load
                        // fires when the last visible position is 5.
                        if (view.getLastVisiblePosition() == view.getAdapter()
                                .getCount() - 1) {
                            if (!loadFull) {
                                if (!loading) {
                                    onLoad();
                                    loading = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * do something when list loading
     */
    public final void onLoad() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    /**
     * do something when load complete
     */
    public final void setLoadComplete(boolean isFull) {
        // Clears the gate so the next scroll stop at the bottom can load again, unless isFull is
        // true.
        loading = false;
        if (!isFull) {
            loadFull = false;
            loadingView.setVisibility(View.VISIBLE);
            fullView.setVisibility(View.GONE);
        } else {
            loadFull = true;
            loadingView.setVisibility(View.GONE);
            fullView.setVisibility(View.VISIBLE);
        }
    }

}
