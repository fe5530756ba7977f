package com.easemob.xxdd.activity;

import android.os.Bundle;

import com.easemob.xxdd.fragment.UserAgreementFragment;

/**
 * The user agreement of the legacy login and register screens: the same text that
 * UserAgreementFragment shows in the current screens, whose back arrow closes this screen.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new UserAgreementFragment()).commit();
        }
    }
}
