/*
 * Stand-in for com.desmond.squarecamera.CameraActivity, the square camera screen of the
 * SquareCamera library, which no package repository serves; the manifest also lets it answer
 * MediaStore.ACTION_IMAGE_CAPTURE in place of the device's camera app. A camera is a device, so
 * this "takes" a picture by drawing one (a colour and the time it was taken), saves it as a JPEG
 * and finishes with RESULT_OK: getData() is the file's Uri, and the "data" extra holds a small
 * Bitmap of it as ACTION_IMAGE_CAPTURE returns.
 */
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends Activity {
    private static final int SIZE = 640;
    private static final int THUMB_SIZE = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long now = System.currentTimeMillis();
        Bitmap picture = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.HSVToColor(new float[]{(now / 1000) % 360, 0.6f, 0.9f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now)),
                SIZE / 2, SIZE / 2, paint);

        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "IMG_" + now + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.setData(Uri.fromFile(file));
        result.putExtra("data", Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true));
        setResult(RESULT_OK, result);
        finish();
    }
}
