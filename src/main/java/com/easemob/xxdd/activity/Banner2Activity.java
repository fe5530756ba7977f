/*
 * Builds a static landing page for signing up for a class and sends the sign-up to the server.
 * onCreate fills the page in order: a toolbar with a back button and a title, a banner sized from
 * the screen width, a horizontal row of four fixed teacher cards, grade and subject spinners, a
 * name and phone form, and three adapter-backed lists. Tapping receiveSoon checks the form and
 * calls requset, which reads the two spinner positions and hands everything to
 * RoomData.applyListen. The three other buttons only scroll the page back to its top. The server
 * callback reports the outcome with a toast.
 */
package com.easemob.xxdd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;
import com.easemob.xxdd.adapter.LeanringAdapter;
import com.easemob.xxdd.adapter.ServiceAdapter2;
import com.easemob.xxdd.adapter.SpinnerAdapter;
import com.easemob.xxdd.adapter.TagAdapter2;
import com.easemob.xxdd.adapter.TeacherAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.data.RoomData;
import com.easemob.xxdd.model.data.TagBean;
import com.easemob.xxdd.model.data.TeacherBean;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.util.ToastUtils;
import com.easemob.xxdd.utils.CheckString;
import com.easemob.xxdd.view.HorizontalListView;
import com.easemob.xxdd.view.ScollViewForListView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class Banner2Activity extends BaseActivity implements View.OnClickListener{
	private ScrollView scrollView;
	private ImageView appBanner;
	private HorizontalListView rv_teacher;
	private Spinner spinnerGrade, spinnerSubject;
	private ScollViewForListView lv_leanring;
	private HorizontalListView rv_tag;
	private HorizontalListView rv_service;
	private TeacherAdapter teacherAdapter;
	private List<TeacherBean> teacherBeans = new ArrayList<>();
	private SpinnerAdapter spinnerGradeAdapter;
	private SpinnerAdapter spinnerSubjectAdapter;
	private LeanringAdapter leanringAdapter;
	private TagAdapter2 tagAdapter;
	private List<TagBean> tagBeanList = new ArrayList<>();
	private ServiceAdapter2 serviceAdapter;
	private EditText userName, userPassword;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner2);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		// Inflating toolbar2 into the toolbar must happen before the lookups below, because
		// toolbar_back and toolbar_title come from that layout and would not be found otherwise.
		LayoutInflater.from(this).inflate(R.layout.toolbar2, toolbar);
		View view = toolbar.findViewById(R.id.toolbar_back);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setText("星星点灯");
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		appBanner = (ImageView) findViewById(R.id.appBanner);
		LinearLayout.LayoutParams appBannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		appBannerParams.width = PublicApplication.getInstance().ScreenWidth;
		// Height is two fifths of the screen width, using integer division; for example, a width
		// of 1080 gives 1080 * 2 / 5 = 432 pixels.
		appBannerParams.height = appBannerParams.width * 2 / 5;
		appBanner.setLayoutParams(appBannerParams);
		rv_teacher = (HorizontalListView) findViewById(R.id.rv_teacher);
		// The teacher list is built in place with four entries, each holding a drawable, a name, a
		// short tagline and a description, and it is filled before the adapter is created.
		teacherBeans.add(new TeacherBean(R.drawable.ys_ls_tu1, "赵一凡", "（毕业于华师--擅长科目：语文）", "曾获全国大学生语文竞赛一等奖，辅导多名初三学生，提分效果显著，擅长教授作文、文言文，曾独立编写及录制一套高分作文方法系列课程。"));
		teacherBeans.add(new TeacherBean(R.drawable.ys_ls01_tu2, "钱思远", "（毕业于武大--擅长科目：语文）", "在星星点灯任教期间，曾辅导多名学生语文高考考取极高的分数，多名学员考取国内外名校，其中有多名学员通过海外名校自主招生。"));
		teacherBeans.add(new TeacherBean(R.drawable.ys_ls02_tu3, "孙浩然", "（毕业于华科--擅长科目：英语）", "高考英语143分，在星星点灯任教期间，所辅导学生全部考到140分以上，提分效果极其显著，尤其是单词和语法，方法独特，帮助学生快速、有效地提升学习效果。"));
		teacherBeans.add(new TeacherBean(R.drawable.ys_ls03_tu4, "周雨桐", "（毕业于华科--擅长科目：数学）", "在星星点灯任教期间，所辅导学生成绩均得到大幅提升；善于激发学生学习数学的兴趣；让学生养成良好的学习习惯，做到举一反三，成绩稳步提升。"));
		teacherAdapter = new TeacherAdapter(this, teacherBeans);
		rv_teacher.setAdapter(teacherAdapter);
		spinnerGrade = (Spinner) findViewById(R.id.spinnerGrade);
		spinnerGradeAdapter = new SpinnerAdapter(this);
		spinnerGrade.setAdapter(spinnerGradeAdapter);
		// The adapter is attached first and gets its data afterwards. Selecting position 0 makes
		// the first grade the default, which requset sends as 2.
		spinnerGradeAdapter.setDatas(getResources().getStringArray(R.array.grade_no_all));
		spinnerGrade.setSelection(0);
		spinnerSubject = (Spinner) findViewById(R.id.spinnerSubject);
		spinnerSubjectAdapter = new SpinnerAdapter(this);
		spinnerSubject.setAdapter(spinnerSubjectAdapter);
		spinnerSubjectAdapter.setDatas(getResources().getStringArray(R.array.spinner_subject));
		spinnerSubject.setSelection(0);
		// This activity's onClick handles four buttons: receiveSoon submits the form, and
		// applySoon1, freeListen1 and freeExperience scroll the page back to its top.
		findViewById(R.id.receiveSoon).setOnClickListener(this);
		//name phone
		userName = (EditText)findViewById(R.id.userName);
		// Despite the field's name, this box holds the phone number: onClick checks it with
		// checkPhone2 and sends it as the phone.
		userPassword = (EditText)findViewById(R.id.userPassword);
		findViewById(R.id.applySoon1).setOnClickListener(this);
		findViewById(R.id.freeListen1).setOnClickListener(this);
		findViewById(R.id.freeExperience).setOnClickListener(this);
		lv_leanring = (ScollViewForListView) findViewById(R.id.lv_leanring);
		leanringAdapter = new LeanringAdapter(this);
		lv_leanring.setAdapter(leanringAdapter);
		leanringAdapter.notifyDataSetChanged();
		rv_tag = (HorizontalListView) findViewById(R.id.rv_tag);
		tagBeanList.add(new TagBean(R.drawable.ys_jyan_tu, "教研体系", "专家名师领衔\n把脉考纲考点"));
		tagBeanList.add(new TagBean(R.drawable.ys_jx_tu, "教学体系", "双师教学\n知识体系精心辅导"));
		tagBeanList.add(new TagBean(R.drawable.ys_jw_tu, "教务体系", "班主任/家委会/心理咨询\n师生用心呵护学习成长"));
		tagAdapter = new TagAdapter2(this, tagBeanList);
		rv_tag.setAdapter(tagAdapter);
		tagAdapter.notifyDataSetChanged();
		rv_service = (HorizontalListView) findViewById(R.id.rv_service);
		serviceAdapter = new ServiceAdapter2(this);
		rv_service.setAdapter(serviceAdapter);
		serviceAdapter.notifyDataSetChanged();
		// Once every list has been filled, this call moves the page back to its top.
		scrollView.smoothScrollTo(0, 0);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.receiveSoon:
				// Both inputs are trimmed, so text made only of spaces reaches the checks as
				// empty.
				String name = userName.getText().toString().trim();
				String phone = userPassword.getText().toString().trim();
				// The checkers return a message for bad input and an empty string or null for good
				// input; TextUtils.isEmpty treats both as passing. The name is checked before the
				// phone, so only the first error is shown.
				String msg = CheckString.checkName2(name);
				if (!TextUtils.isEmpty(msg)) {
					ToastUtils.getToastUtils().showToast(this, msg);
					return;
				}

				msg = CheckString.checkPhone2(phone);
				if (!TextUtils.isEmpty(msg)) {
					ToastUtils.getToastUtils().showToast(this, msg);
					return;
				}
				requset(name, phone);
				break;
			case R.id.applySoon1:
				scrollView.smoothScrollTo(0, 0);
				break;
			case R.id.freeListen1:
				scrollView.smoothScrollTo(0, 0);
				break;
			case R.id.freeExperience:
				scrollView.smoothScrollTo(0, 0);
				break;
		}
	}
	/**
	 * Sends the form with the current login state and the spinner choices; the subject goes out as
	 * its position plus 1, so the first subject sends 1.
	 */
	private void requset(String name ,String phone){
		boolean loginState = Controller.peekInstance().getmUserInfoController().getLoginState();
		// The second argument is 1 when the user is logged in and 2 otherwise. The grade goes out
		// as position + 2 (the first grade sends 2), as Banner1Activity sends it.
		RoomData.applyListen("", loginState ? 1 : 2, 5, name, phone, spinnerGrade.getSelectedItemPosition() +2,spinnerSubject.getSelectedItemPosition() +1, new CallBack<JsonElement>(){
			@Override
			public void onCallBack(JsonElement s) {
				// The reply can arrive after the activity is gone, so the toast and field updates
				// run only while it still exists.
				if (!isDestroyed()) {
					// A reply that is not a JSON object is dropped without any message. Inside an
					// object, code 0 means success and any other code shows the failure toast.
					if(s.isJsonObject()) {
						int i = s.getAsJsonObject().get("code").getAsInt();
						if (i == 0) {
							ToastUtils.getToastUtils().showToast(Banner2Activity.this, "报名成功,课程顾问正在为您匹配老师");
							// The form is cleared only on success, so after a failure the user can
							// resubmit without typing again.
							userName.setText("");
							userPassword.setText("");
						} else {
							ToastUtils.getToastUtils().showToast(Banner2Activity.this, "报名失败");
						}
					}
				}
			}

			@Override
			public void onError(String error) {
				// Server or network errors are shown as they come, guarded against the activity
				// being destroyed in the same way as a normal reply.
				if (!isDestroyed()) {
					ToastUtils.getToastUtils().showToast(Banner2Activity.this, error);
				}
			}
		});
	}
}
