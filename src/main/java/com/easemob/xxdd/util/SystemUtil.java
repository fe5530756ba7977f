/*
 * Binds two seek bars and their labels to the music stream volume and to the current window's
 * brightness. The constructor only stores the views and context, so init must run before either
 * bar is used. It fetches the AudioManager, attaches both listeners, then reads the starting
 * volume and brightness. Volume listener and label math divide by maxVolume, which is only set by
 * initVolume.
 */
package com.easemob.xxdd.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

public class SystemUtil {


    private SeekBar voice_seekbar, light_seekbar;
    private int currentVolume;
    AudioManager mAudioManager;
    TextView voice_tv, light_tv;
    int maxVolume;
    Context context;

    public SystemUtil(SeekBar voice_seekbar, SeekBar light_seekbar, TextView voice_tv, TextView light_tv, Context context) {
        this.voice_seekbar = voice_seekbar;
        this.light_seekbar = light_seekbar;
        this.voice_tv = voice_tv;
        this.light_tv = light_tv;
        this.context = context;
    }

    public void init() {
        // Must come first, because the volume listener and initVolume both use mAudioManager.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initViews();
        initVolume();
        initLight();
    }

    private void initLight() {
        float light = 0;
        try {
            // 获取系统亮度（0~255），换算为百分比
            light = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Light is a float, so the division keeps fractions: a system value of 128 gives
            // 50.19, shown as 50.
            light = light * 100 / 255;
        } catch (Exception e) {
            // On failure light stays 0, so the bar and label show 0%.
            e.printStackTrace();
        }
        // If this changes the progress, the brightness listener fires and sets the window
        // brightness, which needs context to be an Activity.
        light_seekbar.setProgress((int) light);
        light_tv.setText("当前亮度："+(int) light+"%");
    }


    private void initViews() {
        voice_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // AudioManager.FLAG_PLAY_SOUND:代表音量加减时，如果有调整，发出声音告诉客户
                // AudioManager.FLAG_SHOW_UI:代表音量加减时，如果音量有调整，在屏幕显示音量变化的控制条
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

                // Integer math: with a maximum of 15, progress 7 gives 700 / 15 = 46.
                voice_tv.setText("当前音量百分比：" + progress * 100 / maxVolume + " %");
            }
        });

        light_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                //设置当前窗口的属性
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();

                //屏幕亮度值的范围在0~1之间
                lp.screenBrightness = Float.valueOf(progress) * (1f / 100f);
                ((Activity) context).getWindow().setAttributes(lp);

                light_tv.setText("当前亮度：" + progress + "%");
            }
        });
    }

    private void initVolume() {
        // 获取最大音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The bar's range matches the stream's volume steps, so progress is used directly as the
        // volume index.
        voice_seekbar.setMax(maxVolume);

        // 获取当前值
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        voice_tv.setText("当前音量百分比：" + currentVolume * 100 / maxVolume + " %");
    }

}
