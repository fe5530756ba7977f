/*
 * On click, reveals the first layout and hides both the userName view inside the second layout and
 * the given image view. All three views are fixed at construction.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.xxdd.R;

class ShowLayoutListener implements View.OnClickListener {
        final MainActivity mainActivity;
        private final LinearLayout layout;
        private final LinearLayout secondLayout;
        private final ImageView imageView;
        ShowLayoutListener(MainActivity act,LinearLayout p1,LinearLayout p2,ImageView p3){mainActivity=act;layout=p1;secondLayout=p2;imageView=p3;}

        @Override
        public void onClick(View v) {
            layout.setVisibility(View.VISIBLE);
            // The lookup is scoped to secondLayout, so a userName view elsewhere in the screen is
            // left untouched.
            secondLayout.findViewById(R.id.userName).setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }
