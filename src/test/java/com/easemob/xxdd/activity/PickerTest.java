package com.easemob.xxdd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.easemob.xxdd.FakeMediaStore;
import com.easemob.xxdd.R;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ImageItem;
import com.easemob.xxdd.view.PublicWay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** A screen that opened the album, as SendPicActivity does: its handler's message 1 reads the picks. */
    static class Screen {
        final List<String> received = new ArrayList<String>();
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    for (ImageItem item : Bimp.tempSelectBitmap) {
                        received.add(item.getImagePath());
                    }
                }
            }
        };
    }

    private final List<String> paths = new ArrayList<String>();
    private Screen screen;

    @Before
    public void putImagesInMediaStore() throws Exception {
        FakeMediaStore.install();
        String[] names = {"Camera/a.jpg", "Camera/b.jpg", "Screenshots/c.jpg"};
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        for (int i = 0; i < names.length; i++) {
            File file = new File(root, names[i]);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            FakeMediaStore.addImage(RuntimeEnvironment.getApplication(), file, 100 + i);
            paths.add(0, file.getPath());   // the album lists the newest first
        }
        screen = new Screen();
    }

    /** What an opener such as OpenAlbumListener sets before it starts the album. */
    private AlbumActivity openAlbum(int cap) {
        PublicWay.num = cap;
        PublicWay.cls = screen;
        Bimp.tempSelectBitmap.clear();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        for (int i = 0; i < 100 && (album.imageList.size() < paths.size() || album.albumsAdapter.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        return album;
    }

    private static View cell(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.picker_grid);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static ToggleButton tap(Activity activity, int position) {
        ToggleButton toggle = (ToggleButton) cell(activity, position).findViewById(R.id.picker_toggle);
        toggle.performClick();
        return toggle;
    }

    @Test
    public void aFolderPickIsHandedOverAndClosesTheAlbum() {
        AlbumActivity album = openAlbum(2);

        album.onItemSelected(null, null, indexOfFolder(album, "Screenshots"), 0);
        Intent opened = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(1, ShowAllPhoto.items.size());
        ActivityController<ShowAllPhoto> folder = Robolectric.buildActivity(ShowAllPhoto.class, opened).setup();
        tap(folder.get(), 0);
        folder.get().findViewById(R.id.picker_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(album).receiveResult(opened, Activity.RESULT_OK, null);

        assertEquals(ShowAllPhoto.items.get(0).getImagePath(), screen.received.get(0));
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPickRemovedInThePreviewLeavesTheAlbum() {
        AlbumActivity album = openAlbum(2);
        tap(album, 0);
        tap(album, 1);

        album.findViewById(R.id.picker_preview).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, preview).setup().get();
        gallery.findViewById(R.id.picker_delete).performClick();
        gallery.findViewById(R.id.picker_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals(paths.get(1), Bimp.tempSelectBitmap.get(0).getImagePath());
        assertFalse(((ToggleButton) cell(album, 0).findViewById(R.id.picker_toggle)).isChecked());
    }

    private static int indexOfFolder(AlbumActivity album, String name) {
        for (int i = 0; ; i++) {
            if (name.equals(album.albumsAdapter.getItem(i).getmDisplayName())) {
                return i;
            }
        }
    }
}
