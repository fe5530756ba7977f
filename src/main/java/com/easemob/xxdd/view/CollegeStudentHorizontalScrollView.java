/*
 * Shows a horizontal strip of cards, one per CollegeStudentBean, each with a video area showing
 * the bean's poster image, a play button, and honor, name, college and testimonial text.
 * initialize builds the cards and fills two parallel lists, videoViews and imageViews, whose
 * positions match both the bean list and the integer tags set on the views. Clicking a play button
 * calls playControl with its tag, which moves that video through stop, play and pause and stops
 * and resets every other card. Touching a playing video shows or hides its button.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.model.data.CollegeStudentBean;
import com.easemob.xxdd.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示名校学生信息
 */
public class CollegeStudentHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Kept after initialize so that playControl can read each bean's video path and poster image
     * by index.
     */
    private List<CollegeStudentBean> datas;
    //视频
    private List<MyVideoView> videoViews = new ArrayList<>();
    //视频按钮图片
    private List<ImageView> imageViews = new ArrayList<>();

    public CollegeStudentHorizontalScrollView(Context context) {
        super(context);
    }

    public CollegeStudentHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollegeStudentHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(List<CollegeStudentBean> data) {
        datas = data;
        // Null or empty data builds no cards; the video and button lists are left as they were.
        if (datas == null || datas.size() == 0) {
            smoothScrollTo(0, 0);
            return ;
        }
        setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(ScreenUtils.dip2px(getContext(), 10), ScreenUtils.dip2px(getContext(), 10), ScreenUtils.dip2px(getContext(), 10), ScreenUtils.dip2px(getContext(), 10));
        addView(linearLayout);
        // Cleared before filling, so list position i always equals the tag i set on that card's
        // views.
        videoViews.clear();
        imageViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            //导入布局
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_college_stu_, null);
            linearLayout.addView(view);
            // The card was inflated without a parent, so it gets its layout params only when
            // addView gives it the LinearLayout's defaults. This is why the cast and the right
            // margin come after the addView call.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, 0, ScreenUtils.dip2px(getContext(), 10), 0);
            view.setLayoutParams(lp);
            //设置主布局宽度
            LinearLayout mainLi = (LinearLayout) view.findViewById(R.id.mainLi);
            ViewGroup.LayoutParams layoutParams = mainLi.getLayoutParams();
            // Each card's main layout is three quarters of the screen width, so the next card
            // stays partly visible and shows that the strip scrolls.
            layoutParams.width = PublicApplication.getInstance().ScreenWidth * 3 / 4;
            mainLi.setLayoutParams(layoutParams);
            MyVideoView videoView = (MyVideoView) view.findViewById(R.id.videoView);
            videoView.setBackground(getResources().getDrawable(datas.get(i).getbImg()));
            videoView.setTag(i);
            videoView.setOnTouchListener(this);
            videoViews.add(videoView);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int width = PublicApplication.getInstance().ScreenWidth * 3 / 4;
            rl.width = width;
            // The height keeps a 16:9 ratio using integer division; on a 1080-pixel-wide screen
            // the width is 810 and the height is 7290 / 16 = 455.
            rl.height = width * 9 / 16;
            videoView.setLayoutParams(rl);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_VideoViewState);
            imageView.setOnClickListener(this);
            imageView.setTag(i);
            imageViews.add(imageView);
            //展示头衔
            TextView honor = (TextView) view.findViewById(R.id.honor);
            honor.setText(datas.get(i).getHonor());
            //展示姓名
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(datas.get(i).getName() + "/");
            //展示学校
            TextView college = (TextView) view.findViewById(R.id.college);
            college.setText(datas.get(i).getCollege());
            //展示名言
            TextView testimonials = (TextView) view.findViewById(R.id.testimonials);
            testimonials.setText(datas.get(i).getTestimonials());
        }
        //移动到起点
        smoothScrollTo(0, 0);
    }

    /**
     * 点击播放按钮，切换播放状态
     */
    @Override
    public void onClick(View view) {
        // The tag is the card index set in initialize, so it maps directly to the bean and list
        // positions.
        playControl((Integer) view.getTag());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        for (int i = 0; i < videoViews.size(); i++) {
            // Only the card whose tag equals i is checked, and its button is toggled only while
            // that video is in the play state.
            if ((Integer) view.getTag() == i) {
                //如果在播放状态
                if (videoViews.get(i).getPlayState() == MyVideoView.VideoState.VIDEO_PLAY) {
                    imageViews.get(i).setVisibility(imageViews.get(i).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                }
            }
        }
        // Returning false leaves the event unconsumed, so the video view's own touch handling
        // still runs.
        return false;
    }

    /**
     * 改变选中视频的播放状态，其余视频停止播放
     */
    public void playControl(int index) {
        for (int i = 0; i < videoViews.size(); i++) {
            if (index == i) {
                //如果在停止状态
                if (videoViews.get(i).getPlayState() == MyVideoView.VideoState.VIDEO_STOP) {
                    videoViews.get(i).setBackground(null);
                    Uri uri = Uri.parse(datas.get(i).getVidioPath());
                    videoViews.get(i).setVideoURI(uri);
                    imageViews.get(i).setVisibility(View.GONE);
                    imageViews.get(i).setBackground(getResources().getDrawable(R.drawable.video_pause));
                    videoViews.get(i).start();
                    //如果在播放状态
                } else if (videoViews.get(i).getPlayState() == MyVideoView.VideoState.VIDEO_PLAY) {
                    imageViews.get(i).setVisibility(View.VISIBLE);
                    imageViews.get(i).setBackground(getResources().getDrawable(R.drawable.video_play));
                    videoViews.get(i).pause();
                    //如果在暂停状态
                } else if (videoViews.get(i).getPlayState() == MyVideoView.VideoState.VIDEO_PAUSE) {
                    imageViews.get(i).setVisibility(View.GONE);
                    imageViews.get(i).setBackground(getResources().getDrawable(R.drawable.video_pause));
                    videoViews.get(i).start();
                }
            } else {
                // Every other card is stopped and gets back its poster image and a visible play
                // button, so this method leaves at most one video playing.
                imageViews.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setBackground(getResources().getDrawable(R.drawable.video_play));
                videoViews.get(i).setBackground(getResources().getDrawable(datas.get(i).getbImg()));
                videoViews.get(i).stopPlayback();
            }
        }
    }

}
