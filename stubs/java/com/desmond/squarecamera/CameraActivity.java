package com.desmond.squarecamera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for the square camera library's CameraActivity (not served). There is no camera
 * here, so the screen closes at once with RESULT_CANCELED, as when the user backs out.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
