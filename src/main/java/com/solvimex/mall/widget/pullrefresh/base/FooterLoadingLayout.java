/*
 * Bottom loading indicator for the pull-to-refresh widget: it inflates a footer layout with a
 * progress bar and a hint text, then shows or hides them as LoadingLayout reports state changes.
 * Each state change first hides both views in onStateChanged, then the base class calls the one
 * hook that turns back on only what that state needs and sets the hint. Construction ends in the
 * RESET state, so the footer starts with the progress bar gone and the hint invisible.
 */
package com.solvimex.mall.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.mall.R;

/**
 * Footer loading layout for pull-to-refresh.
 */
public class FooterLoadingLayout extends LoadingLayout {

    private ProgressBar progressBar;

    private TextView hintView;

    public FooterLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // findViewById finds these views because the superclass constructor has already added the
        // inflated footer as a child.
        progressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
        hintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
        setState(RefreshState.RESET);
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // Inflating with a null root drops the XML root's own layout params; LoadingLayout adds
        // the view with full width and wrapped height instead.
        View container = LayoutInflater.from(context).inflate(R.layout.pullrefresh_footer, null);
        return container;
    }

    @Override
    public int getContentSize() {
        View view = findViewById(R.id.pull_to_load_footer_content);
        int height = 0;
        if (null != view) {
            height = view.getHeight();
            // Before the first layout pass getHeight is 0, so the measured height is tried next;
            // if that is also 0, the footer height dimension is returned.
            if (height <= 0) {
                height = view.getMeasuredHeight();
            }
        }
        return height <= 0 ? (int) getResources().getDimension(R.dimen.pullrefresh_footer_height) : height;
    }

    @Override
    protected void onStateChanged(RefreshState curState, RefreshState oldState) {
        progressBar.setVisibility(View.GONE);
        hintView.setVisibility(View.INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    @Override
    protected void onReset() {
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onPullToRefresh() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_footer_hint_normal);
    }

    @Override
    protected void onReleaseToRefresh() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_footer_hint_ready);
    }

    @Override
    protected void onRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    protected void onNoMoreData() {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.pull_to_refresh_no_more_data);
    }

}
