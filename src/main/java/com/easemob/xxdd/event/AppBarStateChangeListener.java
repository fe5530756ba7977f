/*
 * Reports each AppBarLayout scroll offset as one of three states, and calls onStateChanged only
 * when the state differs from the last one reported. The state starts as IDLE, so a first offset
 * in the middle range reports nothing, while a first fully expanded or fully collapsed offset does
 * report.
 */
package com.easemob.xxdd.event;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开 / 折叠 / 中间状态的变化, 只在状态改变时回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    /**
     * The AppBarLayout argument is not used; the layout comes to each callback instead.
     */
    public AppBarStateChangeListener(AppBarLayout appBarLayout) {
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 300, an offset of 0 is EXPANDED, -300 or beyond is COLLAPSED, and
        // -120 is IDLE.
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        // Repeated offsets inside one state are dropped here, so subclasses see each change only
        // once.
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
