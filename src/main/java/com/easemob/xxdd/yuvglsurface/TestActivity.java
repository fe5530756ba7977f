/*
 * Activity that only inflates the gl_fragment_ly layout.
 */
package com.easemob.xxdd.yuvglsurface;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.easemob.xxdd.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_fragment_ly);
    }
}
