/*
 * Shows or hides a content panel under a handle with a height animation. After inflation,
 * onFinishInflate finds the handle and content children by id, hides the content and sends clicks
 * on either view to ExpandListener. onMeasure records the content's natural height once, and
 * DropDownAnim uses it to grow the panel from 0 to full height or shrink it back. The isExpand
 * flag is flipped on each click, and the two animations are built on first use and then reused.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.xxdd.R;

public class ExpandableLayout extends LinearLayout {
    /**
     * Full natural height of the content panel. It is 0 until the first measure pass and is the
     * target height for both animations.
     */
    int mContentHeight = 0;
    int mTitleHeight   = 0;
    private LinearLayout     mContentView;
    private Animation        animationDown;
    private Animation        animationUp;
    /**
     * Starts false, which matches the content being hidden in onFinishInflate.
     */
    private boolean          isExpand;
    private RelativeLayout   mHandleView;
    private Context mContext;
    private class ExpandListener  implements OnClickListener{

        @Override
        public final void onClick(View v) {
            // Stops any running animation so that a click partway through starts the new direction
            // cleanly.
            clearAnimation();
            if (!isExpand) {
                // The animation takes mContentHeight when it is first built, so later changes to
                // that field do not reach the cached animation.
                if (null == animationDown) {
                    animationDown = new DropDownAnim(mContentView,
                            mContentHeight, true);
                    animationDown.setDuration(200);
                }
                startAnimation(animationDown);
                // Expanding also fades the content in. Collapsing only changes the height.
                mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.animalpha));
                isExpand = true;
            } else {
                isExpand = false;
                if (null == animationUp) {
                    animationUp = new DropDownAnim(mContentView,
                            mContentHeight, false);
                    animationUp.setDuration(200);
                }
                startAnimation(animationUp);

            }
        }
        
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A spec of 0 is UNSPECIFIED with size 0, so the content reports its full wanted height
        // even though it is GONE.
        if (mContentHeight == 0) {
            mContentView.measure(widthMeasureSpec, 0);
            mContentHeight = mContentView.getMeasuredHeight();
        }
        if (mTitleHeight == 0) {
            mHandleView.measure(widthMeasureSpec, 0);
            mTitleHeight = mHandleView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must be present among the inflated children, or the listener calls below fail
        // on null.
        mHandleView = (RelativeLayout) findViewById(R.id.editBtn);
        mContentView = (LinearLayout) findViewById(R.id.editWindow);
        mHandleView.setOnClickListener(new ExpandListener());
        mContentView.setOnClickListener(new ExpandListener());
        mContentView.setVisibility(View.GONE);
    }

    class DropDownAnim extends Animation {
        private int targetHeight;
        private View view;
        private boolean down;
        public DropDownAnim(View view, int targetHeight, boolean down) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.down = down;
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (down) {
                // With targetHeight 300 and interpolatedTime 0.5 the height is 150 when expanding.
                // Collapsing gives 300 × (1 − 0.5) = 150, and 0 at the end.
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }
            // Writing the height into the layout params and requesting layout makes the parent
            // remeasure on every frame.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
            // The panel starts GONE, so it is made visible on the first frame for the growing
            // height to show.
            if(view.getVisibility()==View.GONE){
            	view.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
