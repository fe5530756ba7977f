/*
 * Builds a single scrolling promotional page and handles its one sign-up form. onCreate wires
 * every section in order: a toolbar with a back button and a fixed title, a banner sized to the
 * screen width, spinners, a promo video, and several lists filled from in-code data or from
 * adapters that take no data here. Two spinners jointly pick the content of the system list, and
 * the grade and subject spinners feed the sign-up request. onClick validates the name and phone
 * fields before requset sends them, and the network callback reports the result by toast.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.AdAdapter;
import com.easemob.xxdd.adapter.CopyRightAdapter2;
import com.easemob.xxdd.adapter.ExpertAdapter2;
import com.easemob.xxdd.adapter.LearnStyleodAdapter;
import com.easemob.xxdd.adapter.SchemeAdapter;
import com.easemob.xxdd.adapter.ServiceAdapter2;
import com.easemob.xxdd.adapter.SpinnerAdapter;
import com.easemob.xxdd.adapter.SystemAdapter;
import com.easemob.xxdd.adapter.TagAdapter2;
import com.easemob.xxdd.adapter.TimeLineAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.controller.VideoViewControl;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.AdBean;
import com.easemob.xxdd.model.data.CollegeStudentBean;
import com.easemob.xxdd.model.data.ExpertBean;
import com.easemob.xxdd.model.data.SchemeBean;
import com.easemob.xxdd.model.data.TagBean;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.utils.SystemManagerUtils;
import com.easemob.xxdd.view.CollegeStudentHorizontalScrollView;
import com.easemob.xxdd.view.HorizontalListView;
import com.easemob.xxdd.view.ScollViewForListView;
import com.easemob.xxdd.view.RoundImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Banner1Activity extends BaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private Spinner spinnerGrade;
    private SpinnerAdapter spinnerGradeAdapter;
    /**
     * userPassword holds the phone number typed on the form; onClick reads it and checks it as a
     * phone, not as a password.
     */
    private EditText userName,userPassword;
    private ImageView appBanner;
    private Spinner spinnerSubject;
    private SpinnerAdapter spinnerSubjectAdapter;
    private RoundImageView head;

    private Spinner spinnerCourse;
    private SpinnerAdapter spinnerCourseAdapter;
    private Spinner spinnerSchool;
    private SpinnerAdapter spinnerSchoolAdapter;
    private ScollViewForListView lv_system;
    private SystemAdapter systemAdapter;

    /**
     * Kept as a field so onBackPressed can stop this video before the activity closes.
     */
    private VideoViewControl myVideoView1;

    private HorizontalListView rv_expert;
    private List<ExpertBean> expertBeanList = new ArrayList<>();
    private ExpertAdapter2 expertAdapter;

    private ScollViewForListView lv_learn_style;
    private LearnStyleodAdapter learnStyleodAdapter;

    private ScollViewForListView lv_scheme;
    private SchemeAdapter mAdapter;
    /**
     * Scheme rows, filled once in onCreate and handed to mAdapter.
     */
    private List<SchemeBean> list = new ArrayList<>();

    private ScollViewForListView lv_ad;
    private AdAdapter adAdapter;
    private List<AdBean> adBeans = new ArrayList<>();
    private ScollViewForListView rv_timeLine;
    private TimeLineAdapter timeLineAdapter;
    private HorizontalListView rv_tag;
    private TagAdapter2 tagAdapter;
    private List<TagBean> tagBeanList = new ArrayList<>();

    private HorizontalListView rv_copyRight;
    private CopyRightAdapter2 copyRightAdapter;
    private HorizontalListView rv_service;
    private ServiceAdapter2 serviceAdapter;

    /**
     * Interview entries passed once to collegeLayout.initialize at the end of onCreate.
     */
    private List<CollegeStudentBean> collegeStudentBeans = new ArrayList<>();
    private CollegeStudentHorizontalScrollView collegeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Passing the toolbar as the root attaches the inflated layout to it, so the back and
        // title views are then found inside the toolbar.
        LayoutInflater.from(this).inflate(R.layout.toolbar2,toolbar);
        View back = toolbar.findViewById(R.id.toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTv.setTextColor(getResources().getColor(R.color.white));
        titleTv.setText("星星点灯");

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        appBanner = (ImageView)findViewById(R.id.appBanner);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Width is the full screen width from the application object, and height is two fifths of
        // it. Multiplying before dividing keeps integer precision: a width of 1080 gives 1080*2 =
        // 2160, then 2160/5 = 432.
        params.width = PublicApplication.getInstance().ScreenWidth;
        params.height = params.width*2/5;
        appBanner.setLayoutParams(params);

        // Colours the offer text before the rest of the page is built; initText only needs the
        // text view from the inflated layout.
        initText();
        head = (RoundImageView)findViewById(R.id.head);
        head.setType(0);
        Glide.with(this).load("").placeholder(R.drawable.tea_head).into(head);

        spinnerGrade = (Spinner) findViewById(R.id.spinnerGrade);
        spinnerGradeAdapter = new SpinnerAdapter(this);
        spinnerGrade.setAdapter(spinnerGradeAdapter);
        // Grade and subject positions are read again in requset, where they are turned into
        // request codes by fixed offsets.
        spinnerGradeAdapter.setDatas(this.getResources().getStringArray(R.array.grade_no_all));
        spinnerGrade.setSelection(0);

        spinnerSubject = (Spinner)findViewById(R.id.spinnerSubject);
        spinnerSubjectAdapter = new SpinnerAdapter(this);
        spinnerSubject.setAdapter(spinnerSubjectAdapter);
        spinnerSubjectAdapter.setDatas(this.getResources().getStringArray(R.array.spinner_subject));
        spinnerSubject.setSelection(0);

        findViewById(R.id.receiveSoon).setOnClickListener(this);

        userName = (EditText)findViewById(R.id.userName);
        userPassword = (EditText)findViewById(R.id.userPassword);

        findViewById(R.id.applySoon1).setOnClickListener(this);
        findViewById(R.id.applySoon2).setOnClickListener(this);
        findViewById(R.id.applySoon3).setOnClickListener(this);
        findViewById(R.id.applySoon4).setOnClickListener(this);

        spinnerSchool = (Spinner)findViewById(R.id.spinnerSchool);
        spinnerSchoolAdapter = new SpinnerAdapter(this);
        spinnerSchool.setAdapter(spinnerSchoolAdapter);
        spinnerSchoolAdapter.setDatas(this.getResources().getStringArray(R.array.spinner_school));
        spinnerSchool.setSelection(0);
        // Each selection rebuilds the system list from this spinner's new position and the course
        // spinner's current one. This listener reads spinnerCourse and systemAdapter, which are
        // assigned further down in onCreate, so both must be set before any selection callback
        // runs.
        spinnerSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                systemAdapter.setData(SystemManagerUtils.getSystemContent(position,spinnerCourse.getSelectedItemPosition()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerCourse = (Spinner)findViewById(R.id.spinnerCourse);
        spinnerCourseAdapter = new SpinnerAdapter(this);
        spinnerCourse.setAdapter(spinnerCourseAdapter);
        spinnerCourseAdapter.setDatas(this.getResources().getStringArray(R.array.spinner_course));
        spinnerCourse.setSelection(0);
        // Mirror of the school listener: the course position changes and the school position is
        // read fresh, so the list always reflects both spinners together.
        spinnerCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                systemAdapter.setData(SystemManagerUtils.getSystemContent(spinnerSchool.getSelectedItemPosition(),position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv_system = (ScollViewForListView)findViewById(R.id.lv_system);
        systemAdapter = new SystemAdapter(this);
        lv_system.setAdapter(systemAdapter);
        // Fills the list once from both spinners' starting positions (both set to 0 above), so the
        // section has content before the user touches either spinner.
        systemAdapter.setData(SystemManagerUtils.getSystemContent(spinnerSchool.getSelectedItemPosition(),spinnerCourse.getSelectedItemPosition()));

        myVideoView1 = (VideoViewControl) findViewById(R.id.myVideoView1);
        // The video URL is the server address from string resources plus a fixed path, so changing
        // that resource moves every video on this page, including the interview videos below.
        myVideoView1.setVideoPath(getResources().getString(R.string.web_ip) + "/shareLearning/images/production.mp4");
        myVideoView1.setbImage(R.drawable.video_1);

        rv_expert = (HorizontalListView)findViewById(R.id.rv_expert);

        expertBeanList.add(new ExpertBean(R.drawable.gxw_smzj_tp,"专家领衔","专家级教师精讲，紧扣考纲"));
        expertBeanList.add(new ExpertBean(R.drawable.gxw_smzj01_tp,"专家领衔","专家级教师精讲，紧扣考纲"));
        expertBeanList.add(new ExpertBean(R.drawable.gxw_smzj02_tp,"专家领衔","专家级教师精讲，紧扣考纲"));
        expertBeanList.add(new ExpertBean(R.drawable.gxw_smzj03_tp,"专家领衔","专家级教师精讲，紧扣考纲"));
        expertBeanList.add(new ExpertBean(R.drawable.gxw_smzj04_tp,"专家领衔","专家级教师精讲，紧扣考纲"));

        expertAdapter = new ExpertAdapter2(this, expertBeanList);
        rv_expert.setAdapter(expertAdapter);

        lv_learn_style = (ScollViewForListView)findViewById(R.id.lv_learn_style);
        learnStyleodAdapter = new LearnStyleodAdapter(this);
        lv_learn_style.setAdapter(learnStyleodAdapter);
        learnStyleodAdapter.notifyDataSetChanged();

        lv_scheme = (ScollViewForListView)findViewById(R.id.lv_scheme);
        list.add(new SchemeBean("学力诊断","适应系统对李同学学习状况、优势不足精细分析，掌握学生特点。"));
        list.add(new SchemeBean("学习规划","根据学生特点进行个性化学习规划，分解学习目标，系统提升。"));
        list.add(new SchemeBean("学程管理","密切追踪学习进展，补不足、奖进步、提信信心、强兴趣、充分发觉学习潜力。"));
        list.add(new SchemeBean("学成反馈","学生课后，教研会、家委会、多方共同讨论表现及成绩，全程把握李同学的培养。"));
        mAdapter = new SchemeAdapter(this);
        lv_scheme.setAdapter(mAdapter);
        mAdapter.setData(list);

        lv_ad = (ScollViewForListView)findViewById(R.id.lv_ad);
        adBeans.add(new AdBean(R.drawable.gxw_hls_tp1,"懂教学","教学能力强，出身国外一名明名校学霸"));
        adBeans.add(new AdBean(R.drawable.gxw_hls01_tp2,"懂教育","熟谙教育规律，洞悉各年级学生特点"));
        adBeans.add(new AdBean(R.drawable.gxw_hls02_tp3,"懂沟通","开朗0代沟，让孩子爱上学习"));
        adAdapter = new AdAdapter(this);
        lv_ad.setAdapter(adAdapter);
        adAdapter.setData(adBeans);

        rv_timeLine = (ScollViewForListView)findViewById(R.id.rv_timeLine);
        timeLineAdapter = new TimeLineAdapter(this);
        rv_timeLine.setAdapter(timeLineAdapter);
        timeLineAdapter.notifyDataSetChanged();

        rv_tag = (HorizontalListView)findViewById(R.id.rv_tag);
        tagBeanList.add(new TagBean(R.drawable.gxw_wf_tu,"轻轻一点预约\n免费试听",""));
        tagBeanList.add(new TagBean(R.drawable.gxw_tf01_tu,"专属班主任\n为您排课",""));
        tagBeanList.add(new TagBean(R.drawable.gxw_tf02_tu,"星星点灯名师\n为您辅导",""));
        // Unlike the expert adapter, this one receives its list in the constructor together with a
        // true flag, and the list is not changed afterwards.
        tagAdapter = new TagAdapter2(this,tagBeanList,true);
        rv_tag.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();

        rv_copyRight = (HorizontalListView)findViewById(R.id.rv_copyRight);
        copyRightAdapter = new CopyRightAdapter2(this);
        rv_copyRight.setAdapter(copyRightAdapter);
        copyRightAdapter.notifyDataSetChanged();

        rv_service = (HorizontalListView)findViewById(R.id.rv_service);
        serviceAdapter = new ServiceAdapter2(this);
        rv_service.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();

        collegeLayout = (CollegeStudentHorizontalScrollView)findViewById(R.id.collegeLayout);
        collegeStudentBeans.add(new CollegeStudentBean(getResources().getString(R.string.web_ip)+"/shareLearning/images/studentVideo_1.mp4","林小雨","优秀学员访谈","优秀学员","2016年开始在星星点灯学习，星星点灯不仅让她学习名列前茅，也让她又有了一群爱好学习的好朋友", R.drawable.video_6));
        collegeStudentBeans.add(new CollegeStudentBean(getResources().getString(R.string.web_ip)+"/shareLearning/images/parentVideo_1.mp4","陈静","优秀家长访谈","优秀家长","支持孩子线上学习，星星点灯让她工作家庭两不误\n", R.drawable.video_7));
        collegeLayout.initialize(collegeStudentBeans);

        // Scrolls back to the top once every section has been filled in, so the page opens at its
        // start.
        scrollView.smoothScrollTo(0,0);
    }

    /**
     * Colours one text in three runs using character offsets with end-exclusive spans: 0–6 in
     * black, 6–9 in orange and 9 to the end in black. With the current 14-character text the
     * orange run is the three digits and the last run covers 9–14; editing the text without moving
     * these offsets recolours the wrong characters.
     */
    private void initText(){
        TextView tv = (TextView)findViewById(R.id.text);
        SpannableString string = new SpannableString("免费领取价值200元的试听课");
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 6, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 9, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(string);
    }

    @Override
    public void onBackPressed() {
        // Stops the page's promo video, then the timeline video whose index the timeline adapter
        // keeps in startPlay; -1 there means no timeline video is playing, and the check keeps
        // that value from being used as an index into vv.
        myVideoView1.stop();
        if(timeLineAdapter.startPlay != -1){
            timeLineAdapter.vv.get(timeLineAdapter.startPlay).stop();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // All four apply buttons share one action: scroll the page back to its top.
            case R.id.applySoon1:
            case R.id.applySoon2:
            case R.id.applySoon3:
            case R.id.applySoon4:
                scrollView.smoothScrollTo(0,0);
                break;
            case R.id.receiveSoon:
                // Both inputs are trimmed, so whitespace alone counts as empty when checked.
                String name = userName.getText().toString().trim();
                String phone = userPassword.getText().toString().trim();
                // Each check returns an empty string on success and a message otherwise. Only the
                // first failing check is shown, and the method returns so that no request is sent.
                String result = CheckString.checkName2(name);
                if (!TextUtils.isEmpty(result)) {
                    ToastUtils.getToastUtils().showToast(this,result);
                    return;
                }
                result = CheckString.checkPhone2(phone);
                if (!TextUtils.isEmpty(result)) {
                    ToastUtils.getToastUtils().showToast(this,result);
                    return;
                }
                // Only reached when both name and phone pass their checks.
                requset(name,phone);
                break;
        }
    }

    private void requset(String name,String phone) {
        // The second argument is 1 for a logged-in user and 2 otherwise. Spinner positions are
        // shifted before sending: grade position 0 is sent as 2 and subject position 0 as 1, so
        // reordering either string array changes the codes the server receives.
        RoomData.applyListen("", Controller.peekInstance().getmUserInfoController().getLoginState() ? 1 : 2, 5, name, phone, spinnerGrade.getSelectedItemPosition() + 2, spinnerSubject.getSelectedItemPosition() + 1, new CallBack<JsonElement>() {
            @Override
            public void onCallBack(JsonElement jsonElement) {
                // The reply can come after the activity is gone; returning here keeps the callback
                // from showing toasts or clearing fields on a destroyed screen.
                if(isDestroyed()){
                    return;
                }
                // A reply that is not a JSON object produces no toast at all.
                if (jsonElement.isJsonObject()) {
                    JsonObject object = jsonElement.getAsJsonObject();
                    int code = object.get("code").getAsInt();
                    // A code of 0 means success: a confirmation is shown and both fields are
                    // cleared so the form can be filled again. Any other code shows a failure
                    // toast and leaves the fields as typed.
                    if (code == 0) {
                        ToastUtils.getToastUtils().showToast(Banner1Activity.this, "报名成功,课程顾问正在为您匹配老师");
                        userName.setText("");
                        userPassword.setText("");
                    } else {
                        ToastUtils.getToastUtils().showToast(Banner1Activity.this, "报名失败");
                    }
                }
            }

            @Override
            public void onError(String s) {
                // Same guard as onCallBack; otherwise the error text is shown to the user
                // unchanged.
                if(isDestroyed()){
                    return;
                }
                ToastUtils.getToastUtils().showToast(Banner1Activity.this, s);
            }
        });
    }
}
