package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.easemob.xxdd.R;

/**
 * The teacher agreement that the teacher and classroom applications open, in the agreement layout
 * of DaiLiAgreementActivity. It shows the title; the text view stays empty.
 */
public class LaoShiAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxdd_agreement);
        ((TextView) findViewById(R.id.ggTitle)).setText("申请成为老师使用协议");
        ((TextView) findViewById(R.id.txt)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void back(View view) {
        finish();
    }
}
