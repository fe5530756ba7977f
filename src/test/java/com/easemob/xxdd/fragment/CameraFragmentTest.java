package com.easemob.xxdd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.desmond.squarecamera.CameraActivity;
import com.easemob.xxdd.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    /** The avatar screen without its views; it notes the path that would start the upload. */
    public static class AvatarScreen extends UpdataUserImageFragment {
        final List<String> received = new ArrayList<String>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return null;
        }

        @Override
        public void imagePath(String s) {
            received.add(s);
        }
    }

    @Test
    public void theCameraHandsItsPictureToTheAvatarScreen() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AvatarScreen screen = new AvatarScreen();
        List<String> received = screen.received;
        host.getSupportFragmentManager().beginTransaction().add(screen, UpdataUserImageFragment.TAG).commitNow();
        host.getSupportFragmentManager().beginTransaction().add(new CameraFragment(), null).commitNow();

        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), opened.intent.getComponent().getClassName());
        ShadowActivity camera = shadowOf(Robolectric.buildActivity(CameraActivity.class, opened.intent).create().get());
        shadowOf(host).receiveResult(opened.intent, camera.getResultCode(), camera.getResultIntent());

        assertEquals(camera.getResultIntent().getData().getPath(), received.get(0));
        assertTrue(new File(received.get(0)).length() > 0);
    }
}
