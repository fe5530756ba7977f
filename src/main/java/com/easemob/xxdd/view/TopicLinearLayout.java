/*
 * Lays out up to four image thumbnails in a fixed square of 120 dp, arranged by the count passed
 * to setCount. addImageView clears the children and rebuilds them. A count of one gives one full
 * image, two gives two side-by-side halves, three gives a half beside a column of two quarters,
 * and four or more gives a two-by-two grid of quarters. Each image is loaded with Glide from a
 * fixed address. onMeasure replaces the parent's constraints, so the layout's size comes from
 * these fixed child sizes.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.util.ScreenUtils;

public class TopicLinearLayout extends LinearLayout {

    /**
     * Starts at 1, but no image exists until setCount or addImageView is called.
     */
    private int albumCount = 1;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here; both sides are 120 dp converted to pixels once.
     */
    private int mWidth = ScreenUtils.dip2px(getContext(),120), mHeigh = ScreenUtils.dip2px(getContext(),120);

    public TopicLinearLayout(Context context) {
        super(context);
    }

    public TopicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are discarded, so the parent's limits have no effect. In UNSPECIFIED
        // mode the size follows the children, whose params all derive from mWidth and mHeigh.
        int newW = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.UNSPECIFIED);
        int newH = MeasureSpec.makeMeasureSpec(mHeigh, MeasureSpec.UNSPECIFIED);
        super.onMeasure(newW, newH);
    }


    public void setCount(int count) {
        this.albumCount = count;
        addImageView();
    }

    public void addImageView() {
        // Clears the previous arrangement first, so calling setCount again replaces the images
        // instead of adding more.
        removeAllViews();
        // A count of zero or less matches no branch and leaves the layout empty.
        if (albumCount == 1) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, mHeigh);
            imageView.setLayoutParams(params);
            addView(imageView);
            Glide.with(getContext()).load("http://img1.imgtn.bdimg.com/it/u=3138484771,2545577464&fm=200&gp=0.jpg").into(imageView);
        } else if (albumCount == 2) {
            setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < albumCount; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each image is half the width and the full height. At 3 px per dp, 120 dp is 360
                // px, so each image is 180 x 360.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth / 2, mHeigh);
                imageView.setLayoutParams(params);
                addView(imageView);
                Glide.with(getContext()).load("http://img0.imgtn.bdimg.com/it/u=3408999566,794054074&fm=200&gp=0.jpg").into(imageView);
            }
        } else if (albumCount == 3) {
            setOrientation(LinearLayout.HORIZONTAL);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth / 2, mHeigh);
            imageView.setLayoutParams(params);
            addView(imageView);
            Glide.with(getContext()).load("http://img1.imgtn.bdimg.com/it/u=3138484771,2545577464&fm=200&gp=0.jpg").into(imageView);

            // The right half is a vertical column holding two quarter-size images stacked, each
            // mWidth / 2 by mHeigh / 2.
            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(mWidth / 2, mHeigh);
            linearLayout.setLayoutParams(params1);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            addView(linearLayout);
            for (int i = 0; i < 2; i++) {
                ImageView imageView1 = new ImageView(getContext());
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mWidth / 2, mHeigh / 2);
                imageView1.setLayoutParams(params2);
                linearLayout.addView(imageView1);
                Glide.with(getContext()).load("http://img0.imgtn.bdimg.com/it/u=1913769996,2662193164&fm=200&gp=0.jpg").into(imageView1);
            }
        } else if (albumCount >= 4) {
            // A vertical outer layout holds two horizontal rows of two images each. Counts above
            // four still draw only these four.
            setOrientation(VERTICAL);
            for (int i = 0; i < 2; i++) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(HORIZONTAL);
                for (int j = 0; j < 2; j++) {
                    ImageView imageView1 = new ImageView(getContext());
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mWidth / 2, mHeigh  / 2);
                    imageView1.setLayoutParams(params2);
                    linearLayout.addView(imageView1);
                    Glide.with(getContext()).load("http://img4.imgtn.bdimg.com/it/u=3634143268,2162460148&fm=11&gp=0.jpg").into(imageView1);
                }
                addView(linearLayout);
            }
        }
    }
}
