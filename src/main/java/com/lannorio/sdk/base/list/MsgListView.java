/*
 * A ListView with a pull-to-refresh header, hidden above the first row by a negative top padding
 * equal to the header's measured height. Touch events drive a four-state machine. A downward drag
 * that starts while position 0 is visible reveals the header in step with the finger. Releasing
 * after pulling at least the header's height switches to REFRESHING and calls the registered
 * listener. refreshHeaderByState redraws the arrow, spinner and text for each state, and
 * onRefreshComplete hides the header again.
 */
package com.lannorio.sdk.base.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorio.sdk.base.utils.BaseUtils;

import java.util.Date;

public class MsgListView extends ListView implements AbsListView.OnScrollListener {
	private OnRefreshListener refreshListener;

	private LayoutInflater inflater;
	private LinearLayout headerView;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Y coordinate the drag distance is measured from; only meaningful while touchRecorded is
	 * true.
	 */
	private int startY;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	/**
	 * Measured once in the constructor; it is both the hiding offset and the pull distance needed
	 * to reach RELEASE_TO_REFRESH.
	 */
	private int headerHeight;
	private int headerWidth;
	private int state = DONE;
	private TextView lastUpdatedTextView;
	/**
	 * Kept up to date by onScroll; because the header is added as position 0, a value of 0 means
	 * the header row is at the top.
	 */
	private int firstVisibleItem;
	/**
	 * Ensures startY is taken only once per gesture; ACTION_UP clears it.
	 */
	private boolean touchRecorded;
	/**
	 * Set on entering RELEASE_TO_REFRESH so that dropping back to PULL_TO_REFRESH plays the
	 * downward arrow rotation; it is cleared after that use or on ACTION_UP.
	 */
	private boolean rotateBack;

	// Header states
	private final static int DONE = 3;
	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		this.headerView = (LinearLayout) this.inflater
				.inflate(
						BaseUtils.getResourceId("layout",
								"oasisgames_sdk_common_listview_head"), null);

		this.arrowImageView = ((ImageView) this.headerView
				.findViewById(BaseUtils
						.getResourceId("id", "oasisgames_sdk_common_listview_head_arrowImageView")));
		this.arrowImageView.setMinimumWidth(50);
		this.arrowImageView.setMinimumHeight(50);
		this.progressBar = ((ProgressBar) this.headerView
				.findViewById(BaseUtils
						.getResourceId("id", "oasisgames_sdk_common_listview_head_progressBar")));
		this.tipsTextView = ((TextView) this.headerView
				.findViewById(BaseUtils
						.getResourceId("id", "oasisgames_sdk_common_listview_head_tipsTextView")));
		this.lastUpdatedTextView = ((TextView) this.headerView
				.findViewById(BaseUtils
						.getResourceId("id", "oasisgames_sdk_common_listview_head_lastUpdatedTextView")));
		// Inflating with a null parent gives the header no layout params, so defaults are supplied
		// to measure against.
		ViewGroup.LayoutParams layoutParams = this.headerView
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED, so the header is measured at its natural size; the
		// height is exact only when the layout sets a positive one.
		int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int height = layoutParams.height;
		this.headerView
				.measure(
						widthMeasureSpec,
						height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : View.MeasureSpec
								.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		this.headerHeight = this.headerView.getMeasuredHeight();
		this.headerWidth = this.headerView.getMeasuredWidth();
		// Padding of minus the full height pushes the header's content out of view without
		// removing the header from the list.
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
		this.headerView.invalidate();
		Log.v("size", "width:" + this.headerWidth + " height:"
				+ this.headerHeight);
		addHeaderView(this.headerView);
		setOnScrollListener(this);

		// Both rotations pivot on the arrow's centre and use fillAfter, so the arrow stays flipped
		// after the 250 ms turn.
		this.rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateUpAnimation.setInterpolator(new LinearInterpolator());
		this.rotateUpAnimation.setDuration(250L);
		this.rotateUpAnimation.setFillAfter(true);
		this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDownAnimation.setInterpolator(new LinearInterpolator());
		this.rotateDownAnimation.setDuration(250L);
		this.rotateDownAnimation.setFillAfter(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always falls through to super.onTouchEvent, so normal list scrolling and clicks keep
		// working alongside the pull handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// A release short of the threshold snaps back to DONE. A release past it enters
			// REFRESHING, which stays until onRefreshComplete is called.
			if (this.state != REFRESHING) {
				if (this.state == PULL_TO_REFRESH) {
					this.state = DONE;

					refreshHeaderByState();
					Log.v("abc", "由下拉刷新状态，到done状态");
				}
				if (this.state == RELEASE_TO_REFRESH) {
					this.state = REFRESHING;
					refreshHeaderByState();
					if (this.refreshListener != null) {
						this.refreshListener.onRefresh();
					}

					Log.v("abc", "由松开刷新状态，到done状态");
				}
			}
			this.touchRecorded = false;
			this.rotateBack = false;
			break;
		case MotionEvent.ACTION_DOWN:
			if ((this.firstVisibleItem == 0) && (!this.touchRecorded)) {
				this.startY = ((int) event.getY());
				this.touchRecorded = true;
				Log.v("abc", "在down时候记录当前位置‘");
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int movey = (int) event.getY();
			// If the drag began lower and the list reached the top mid-gesture, the baseline is
			// taken here, so distance counts from that point.
			if ((!this.touchRecorded) && (this.firstVisibleItem == 0)) {
				Log.v("abc", "在move时候记录下位置");
				this.touchRecorded = true;
				this.startY = movey;
			}
			// The checks run one after another, so a state set above is acted on below. Example:
			// headerHeight 60, startY 100, a move to 130 gives travel 30, so DONE becomes
			// PULL_TO_REFRESH with padding -60+30 = -30. A move to 170 gives travel 70, so it
			// becomes RELEASE_TO_REFRESH with padding 10. From DONE, reaching RELEASE_TO_REFRESH
			// always takes at least two move events.
			if ((this.state != REFRESHING) && (this.touchRecorded)) {
				if (this.state == RELEASE_TO_REFRESH) {
					if ((movey - this.startY < this.headerHeight)
							&& (movey - this.startY > 0)) {
						this.state = PULL_TO_REFRESH;
						refreshHeaderByState();
						Log.v("abc", "由松开刷新状态转变到下拉刷新状态");
					} else if (movey - this.startY <= 0) {
						this.state = DONE;

						refreshHeaderByState();
						Log.v("abc", "由松开刷新状态转变到done状态");
					}
				}
				if (this.state == PULL_TO_REFRESH) {
					if (movey - this.startY >= this.headerHeight) {
						this.state = RELEASE_TO_REFRESH;
						this.rotateBack = true;
						refreshHeaderByState();
						Log.v("abc", "由done或者下拉刷新状态转变到松开刷新");
					} else if (movey - this.startY <= 0) {
						this.state = DONE;
						refreshHeaderByState();
						Log.v("abc", "由DOne或者下拉刷新状态转变到done状态");
					}
				}
				if (this.state == DONE) {
					if (movey - this.startY > 0) {
						this.state = PULL_TO_REFRESH;

						refreshHeaderByState();
					}
				}

				// The header slides in one pixel per pixel of finger travel.
				if (this.state == PULL_TO_REFRESH) {
					this.headerView.setPadding(0, -1 * this.headerHeight
							+ (movey - this.startY), 0, 0);
					this.headerView.invalidate();
				}
				// Past the threshold the padding turns positive, leaving extra space above the
				// header content.
				if (this.state == RELEASE_TO_REFRESH) {
					this.headerView
							.setPadding(0, movey - this.startY
									- this.headerHeight, 0, 0);
					this.headerView.invalidate();
				}
			}
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void refreshHeaderByState() {
		switch (this.state) {
		case RELEASE_TO_REFRESH:
			this.arrowImageView.setVisibility(View.VISIBLE);
			this.progressBar.setVisibility(View.GONE);
			this.tipsTextView.setVisibility(View.VISIBLE);
			this.lastUpdatedTextView.setVisibility(View.VISIBLE);
			this.arrowImageView.clearAnimation();
			// Clearing first makes the rotation restart from its beginning rather than continue a
			// running one.
			this.arrowImageView.startAnimation(this.rotateUpAnimation);
			this.tipsTextView.setText("松开刷新");
			Log.v("abc", "当前状态，松开刷新");

			break;
		case PULL_TO_REFRESH:
			this.progressBar.setVisibility(View.GONE);
			this.tipsTextView.setVisibility(View.VISIBLE);
			this.lastUpdatedTextView.setVisibility(View.VISIBLE);
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (this.rotateBack) {
				this.rotateBack = false;
				this.arrowImageView.clearAnimation();
				this.arrowImageView.startAnimation(this.rotateDownAnimation);
			}
			this.tipsTextView.setText("下拉刷新");
			Log.v("abc", "当前状态，下拉刷新");
			break;
		case REFRESHING:
			// Fixed padding of 20 keeps the header visible during a refresh, whatever the pull
			// distance was.
			this.headerView.setPadding(0, 20, 0, 20);
			this.headerView.invalidate();

			this.progressBar.setVisibility(View.VISIBLE);
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setVisibility(View.GONE);
			this.tipsTextView.setText("正在刷新...");
			this.lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v("abc", "当前状态,正在刷新...");
			break;
		case DONE:
			// The arrow's visibility is not restored here, so after REFRESHING it stays GONE until
			// a pull shows it again.
			this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
			this.headerView.invalidate();
			this.progressBar.setVisibility(View.GONE);
			this.arrowImageView.clearAnimation();

			this.tipsTextView.setText("下拉刷新");
			this.lastUpdatedTextView.setVisibility(View.VISIBLE);
			Log.v("abc", "当前状态，done");
			break;
		default:
			break;
		}
	}

	/**
	 * May be null, in which case release-to-refresh only changes the header.
	 */
	public final void setRefreshListener(
			OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * The touch handler never leaves REFRESHING, so callers must invoke this to hide the header
	 * and allow another pull; it also stamps the current time using Date's default text form.
	 */
	public final void onRefreshComplete() {
		this.state = DONE;
		this.lastUpdatedTextView.setText("最近更新:" + new Date().toString());
		refreshHeaderByState();
	}

	/**
	 * Shows the refreshing header from code, without a gesture and without calling the listener.
	 */
	public final void onRefreshStart() {
		this.state = REFRESHING;
		this.lastUpdatedTextView.setText("最近更新:" + new Date().toString());
		refreshHeaderByState();
	}

	/**
	 * Called from onTouchEvent when the finger lifts past the threshold.
	 */
	public abstract interface OnRefreshListener {
		public abstract void onRefresh();
	}

}
