/*
 * Top pull-to-refresh indicator with an arrow that flips while the user pulls, a spinner for the
 * refreshing state, and a hint text. LoadingLayout's setState calls onStateChanged, which here
 * makes the arrow visible and the spinner invisible before the base class dispatches to the
 * matching hook. The hooks pick the arrow animation from the previous state and swap the arrow for
 * the spinner while refreshing. Unlike the footer, construction sets no state, so currentState
 * stays NONE until the owner calls setState.
 */
package com.solvimex.mall.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bx.mall.R;

public class HeaderLoadingLayout extends LoadingLayout {

    private RelativeLayout contentLayout;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintView;
    private TextView timeView;
    private TextView lastUpdateTimeView;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public HeaderLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        contentLayout = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
        arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
        hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
        timeView = (TextView) findViewById(R.id.pull_to_refresh_header_time);
        lastUpdateTimeView = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
        // Both rotations pivot on the arrow's centre and last 120 ms. setFillAfter keeps the arrow
        // at the end angle, so after rotateUp it stays turned until rotateDown runs or
        // clearAnimation is called.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(120);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(120);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public int getContentSize() {
        int height = 0;
        // The height comes from the laid-out content, then its measured height, then the content
        // height dimension. Before the first layout both are 0, so the dimension is returned.
        if (null != contentLayout) {
            height = contentLayout.getHeight();
            if (height <= 0) {
                height = contentLayout.getMeasuredHeight();
            }
        }
        return height <= 0 ? (int) getResources().getDimension(R.dimen.pullrefresh_content_height) : height;
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        View container = LayoutInflater.from(context).inflate(R.layout.pullrefresh_header, null);
        return container;
    }

    @Override
    protected void onStateChanged(RefreshState curState, RefreshState oldState) {
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        arrowImage.clearAnimation();
        hintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onPullToRefresh() {
        // The arrow turns back only when coming down from RELEASE_TO_REFRESH. The other hooks
        // clear its animation, so from those states it is already unrotated.
        if (RefreshState.RELEASE_TO_REFRESH == getPreviousState()) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateDownAnimation);
        }
        hintView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        // Clearing first drops any running or filled rotation before the upward flip starts.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
        hintView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        // The arrow is hidden here after onStateChanged made it visible, so while refreshing only
        // the spinner shows.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

}
