/*
 * Shows a homework-tutoring promotion page: a horizontal strip of ten advantage cards, two title
 * and text blocks, two banner images sized to the screen width, and a sign-up form. onAttach
 * builds the card data and spinner adapters, then onCreateView fills the views and calls
 * initBaoming, which wires the buttons, prefills the form and sets up the spinners. The sign-up
 * button opens a payment dialog priced by grade, with this fragment as its target.
 * requsetAddUserApply posts the sign-up; on success it shows a confirmation dialog, lowers the
 * locally stored balance and calls tryLogign. Every dialog is shown through the child fragment
 * manager.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.adapter.TextImageAdapter;
import com.easemob.xxdd.controller.Controller;
import com.easemob.xxdd.model.data.TextImageData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.easemob.xxdd.util.DoubleCalculatorUtil;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.util.ScreenUtils;
import com.easemob.xxdd.util.ToastUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkHelpContextFragment extends BaseOprationFragmentV4 implements View.OnClickListener {
	private TextImageAdapter textImageAdapter;
	private ArrayAdapter gradeAdapter;
	private ArrayAdapter subjectAdapter;
	/**
	 * setSpan colours these strings at fixed character offsets, so both constants must keep the
	 * same layout and length (25 characters).
	 */
	private static final String PRICE_TEXT_LOW = "共20课时 " + " 小学：100豆" + "/课时 "+ " 共2000豆";
	private static final String PRICE_TEXT_HIGH = "共20课时 " + " 小学：120豆" + "/课时 "+ " 共2400豆";
	private TextView mContext,mTitle;
	private RecyclerView mRe;
	private ImageView im1;
	private TextView mContext2,mTitle2;
	/**
	 * Card data for the horizontal RecyclerView; filled in onAttach and handed to the adapter in
	 * onCreateView.
	 */
	private List<TextImageData> list = new ArrayList<>(10);

	String title1 ="青禾在线教育特色";
	String context1 ="    青禾在线辅导,首创在线陪伴式作业辅导,学霸辅导、同学互助、家长督学。老师在进行作业辅导的同时,注重培养孩子专注的作业习惯,随时讲解孩子作业中的难题。提升孩子做作业的效率,教师每日在线监督和辅导孩子完成作业,改善“孩子作业,家长受累”的情况,日积月累见证孩子进步。通过多人真人视音频互动技术和智适应技术,营造媲美线下的学习气氛感,提高孩子做作业的效率,使孩子快乐作业、轻松作业！";
	String title2 ="青禾在线作业辅导";
	String context2 ="上班忙碌一天下班还要回家继续“工作”，给孩子辅导作业？\n"+
					"孩子家庭作业没做好，家长经常被老师训？\n"+
					"孩子家庭作业越来越难，家长辅导作业开始力不从心？\n"+
					"孩子做作业没人辅导，越来越不爱做作业？成绩越来越差？\n"+
					"没关系，使用作业小程序，做好的作业拍一下，名师真人在线检查辅导，15分钟内：每道题都检查（打对打错），每个错题都讲解（解题过程+关键步骤语音思路）";

	@Override
	protected FragmentManager getAvailFragmentManager() {
		// Child manager, so each dialog shown from this fragment belongs to it rather than to the
		// activity.
		return getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int[] imageId = {
				R.drawable.youshi_1,
				R.drawable.youshi_2,
				R.drawable.youshi_3,
				R.drawable.youshi_4,
				R.drawable.youshi_5,
				R.drawable.youshi_6,
				R.drawable.youshi_7,
				R.drawable.youshi_8,
				R.drawable.youshi_9,
				R.drawable.youshi_10
		};
		// Both arrays are indexed up to 9 below, so each must hold at least ten entries or the
		// loop throws ArrayIndexOutOfBoundsException.
		String[] text1 = mActivity.getResources().getStringArray(R.array.advantage_title);
		String[] text2 = mActivity.getResources().getStringArray(R.array.advantage_context);
		// Pairs the i-th title, the i-th text and the i-th drawable into one card.
		for (int i = 0; i < 10; i++) {
			list.add(new TextImageData(text1[i],text2[i],imageId[i]));
		}

		gradeAdapter = ArrayAdapter.createFromResource(mActivity, R.array.grade_not_full, R.layout.xxdd_simple_spinner_item);
		subjectAdapter = ArrayAdapter.createFromResource(mActivity, R.array.type_key_1_no_all, R.layout.xxdd_simple_spinner_item);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from XML are not applied.
		View view = inflater.inflate(R.layout.homework_help_layout, null);
		mContext= (TextView) view.findViewById(R.id.home_help_context);
		mTitle= (TextView) view.findViewById(R.id.home_help_title);
		mRe= (RecyclerView) view.findViewById(R.id.home_help_recyc);
		im1= (ImageView) view.findViewById(R.id.im1);

		ImageView im2= (ImageView) view.findViewById(R.id.home_help_im2);
		int width = ScreenUtils.getScreenWidth(mActivity);
		// Height keeps a 750:239 ratio to the screen width; for example, width 1080 gives 1080 *
		// 239 / 750 = 344 after integer division.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(width,width* 239 / 750);
		im2.setLayoutParams(l);

		mContext2= (TextView) view.findViewById(R.id.home_help_context2);
		mTitle2= (TextView) view.findViewById(R.id.home_help_title2);

		LinearLayoutManager layout = new LinearLayoutManager(mActivity);
		layout.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRe.setLayoutManager(layout);
		textImageAdapter = new TextImageAdapter(mActivity);
		textImageAdapter.setData(list);
		mRe.setAdapter(textImageAdapter);

		mTitle2.setText(title1);
		mContext2.setText(context1);
		mTitle.setText(title2);
		mContext.setText(context2);

		int i = ScreenUtils.getScreenWidth(mActivity);
		// Keeps a 720:3666 ratio for the tall image; width 1080 gives 1080 * 3666 / 720 = 5499
		// pixels.
		LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(i,i* 3666 / 720);
		im1.setLayoutParams(l1);
		// The same drawable is passed as the image and as its placeholder.
		GlideHelper.peekInstance().getBitmap(mActivity,R.drawable.homework_help_context,im1,R.drawable.homework_help_context);

		initBaoming(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	//报名部分
	private void initBaoming(View view) {
		EditText mUserName = (EditText) view.findViewById(R.id.one_one_username);
		EditText mPhone = (EditText) view.findViewById(R.id.one_one_phone);
		Spinner mGrade = (Spinner) view.findViewById(R.id.one_one_grade);
		Spinner mSubject = (Spinner) view.findViewById(R.id.one_one_subject);
		// The subject spinner is hidden but keeps its layout space, and the class info text is
		// removed entirely.
		mSubject.setVisibility(View.INVISIBLE);
		TextView mInfo = (TextView) view.findViewById(R.id.one_one_class_info);
		mInfo.setVisibility(View.GONE);
		LinearLayout mInfoLayout = (LinearLayout) view.findViewById(R.id.baoming_info_layout);
		Button mTest = (Button) view.findViewById(R.id.one_one_shiting);
		Button mBaoming = (Button) view.findViewById(R.id.one_one_baoming);

		mBaoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createIsBuyDialog(mUserName, mPhone, mGrade, mSubject);
			}
		});
		// The trial button goes through this fragment's onClick, which checks the view id.
		mTest.setOnClickListener(this);
		//初始化界面
		initView(mUserName,mPhone,mInfoLayout,mBaoming);
		initSpinner(mGrade, mSubject, mInfo);
	}


	/**
	 * Confirmation shown after a successful sign-up; both buttons only dismiss it, and
	 * dismissAllowingStateLoss avoids an exception if the state is already saved.
	 */
	private void createDialogOk() {
		final SureCancleDialogFragment baomingzhifuDialogFragment = new SureCancleDialogFragment();
		baomingzhifuDialogFragment.setTitle("已支付报名费用");
		baomingzhifuDialogFragment.setLis(new SureCancleDialogFragment.DialogLis() {
			@Override
			public void sure() {
				baomingzhifuDialogFragment.dismissAllowingStateLoss();
			}

			@Override
			public void cancle() {
				baomingzhifuDialogFragment.dismissAllowingStateLoss();
			}
		});
		baomingzhifuDialogFragment.show(getAvailFragmentManager(), "");
	}

	private void createIsBuyDialog(final EditText mUserName, final EditText mPhone, final Spinner mGrade, final Spinner mSubject) {
		final ApplyFromDialogFragment isBuyDialogFragment = new ApplyFromDialogFragment();
		String price = "400";

		// Positions above 4 use the higher price, the same cut-off initSpinner uses for the price
		// text: position 5 gives "600", and positions 0 to 4 give "400".
		int grad = mGrade.getSelectedItemPosition();
		if (grad > 4) {
			price = "600";
		} else {
			price = "400";
		}

		// Subject is passed as -1, and the grade position is passed raw; requsetAddUserApply adds
		// the offset of 2 when it sends it.
		isBuyDialogFragment.setData(mGrade.getSelectedItem() + "作业辅导",price,2,mUserName.getText().toString().trim(),mPhone.getText().toString().trim(), mGrade.getSelectedItemPosition(), -1);
		// Lets the dialog reach this fragment through getTargetFragment.
		isBuyDialogFragment.setTargetFragment(this, 0);
		isBuyDialogFragment.show(getAvailFragmentManager(), "");
	}

	public void requsetAddUserApply(String name, String phone, int grade, int subject, int money) {
		// A pooled object supplies the Bundle that carries the request fields.
		ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
		Bundle bundle = poolObject.getData();
		bundle.putString("globalId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
		bundle.putString("source", "2");
		// Numbers are sent as strings; the subject argument is ignored, and "0" is always sent.
		bundle.putString("price", money + "");
		bundle.putString("type", "1");
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		// The grade is sent as the spinner position + 2, as the other sign-up forms send it.
		bundle.putString("grade", (grade + 2) + "");
		bundle.putString("subject", 0 + "");
		final Message message = Message.obtain(null, 262275, poolObject);
		final CallBack callBack = new CallBack<JsonElement>() {

			@Override
			public void onCallBack(JsonElement data) {
				// The callback may arrive after the fragment is detached, so the UI is touched
				// only while it is still added.
				if (HomeWorkHelpContextFragment.this.isAdded()) {
					((ViewBaseActivity) mActivity).removeLoadingFragment2();
					// A response that is not a JSON object leaves the loading view removed but
					// shows no message.
					if (data instanceof JsonObject) {
						JsonObject info = (JsonObject) data;
						if (info.has("code") && info.get("code").getAsInt() == 0) {
							ToastUtils.getToastUtils().showToast(mActivity, "报名成功,课程顾问正在为您匹配老师");
							createDialogOk();
							// Subtracts the full fee from the stored balance, for example a
							// balance of 1000 and a fee of 400 leave 600, and then tryLogign is
							// called.
							Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(DoubleCalculatorUtil.sub(Controller.peekInstance().getmUserInfoController().getUserInfo().money, money),true);
							((ViewBaseActivity) mActivity).tryLogign();
						} else {
							// Any non-zero or missing code goes through the same path as a network
							// error.
							onError("报名失败");
						}
					}
				}
			}

			@Override
			public void onError(String message) {
				if (HomeWorkHelpContextFragment.this.isAdded()) {
					((ViewBaseActivity) mActivity).removeLoadingFragment2();
					ToastUtils.getToastUtils().showToast(mActivity, message);
				}
			}
		};
		((ViewBaseActivity) mActivity).addLoadingFragment2();
		HttpUtil2.getInstance().httpRequest(message, callBack);
	}

	/**
	 * Same request as the other overload, plus ucId, and a type that changes how much is taken
	 * from the local balance on success.
	 */
	public void requsetAddUserApply(String name, String phone, int grade, int subject, int money,String ucId,final int type) {
		ParcelablePoolObject poolObject = Model.peekInstance().getPoolObject();
		Bundle bundle = poolObject.getData();
		bundle.putString("globalId", Controller.peekInstance().getmUserInfoController().getUserInfo().globalId);
		bundle.putString("source", "2");
		bundle.putString("price", money + "");
		bundle.putString("type", "1");
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		bundle.putString("grade", (grade + 2) + "");
		bundle.putString("subject", 0 + "");
		bundle.putString("ucId",ucId);
		final Message message = Message.obtain(null, 262275, poolObject);
		final CallBack callBack = new CallBack<JsonElement>() {

			@Override
			public void onCallBack(JsonElement data) {
				if (HomeWorkHelpContextFragment.this.isAdded()) {
					((ViewBaseActivity) mActivity).removeLoadingFragment2();
					if (data instanceof JsonObject) {
						JsonObject info = (JsonObject) data;
						if (info.has("code") && info.get("code").getAsInt() == 0) {
							ToastUtils.getToastUtils().showToast(mActivity, "报名成功,课程顾问正在为您匹配老师");
							createDialogOk();
							// The amount deducted is reduced by 50 for type 1 and by 200 for type
							// 2; any other type deducts the full money.
							int scoure = money;
							if (type == 1) {
								scoure = money - 50;
							} else if (type == 2){
								scoure = money - 200;
							}

							// Negative results are clamped to zero: money 400 with type 2 deducts
							// 200, while money 40 with type 1 would give -10 and deducts 0.
							Controller.peekInstance().getmUserInfoController().dataPersistenceMoney(DoubleCalculatorUtil.sub(Controller.peekInstance().getmUserInfoController().getUserInfo().money, scoure >= 0 ? scoure : 0.0),true);
							((ViewBaseActivity) mActivity).tryLogign();
						} else {
							onError("报名失败");
						}
					}
				}
			}

			@Override
			public void onError(String message) {
				if (HomeWorkHelpContextFragment.this.isAdded()) {
					((ViewBaseActivity) mActivity).removeLoadingFragment2();
					ToastUtils.getToastUtils().showToast(mActivity, message);
				}
			}
		};
		((ViewBaseActivity) mActivity).addLoadingFragment2();
		HttpUtil2.getInstance().httpRequest(message, callBack);
	}

	private void initSpinner(final Spinner mGrede, final Spinner mSubject, final TextView mInfo) {
		mGrede.setAdapter(gradeAdapter);
		mSubject.setAdapter(subjectAdapter);
		mGrede.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Grade positions above 4 show the higher per-lesson price text, and all others
				// show the lower one.
				if (position > 4) {
					SpannableString text=  setSpan(PRICE_TEXT_HIGH);
					mInfo.setText(text);
				} else {
					SpannableString text=  setSpan(PRICE_TEXT_LOW);
					mInfo.setText(text);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// No action is bound to the subject choice.
		mSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void initView(EditText userName, EditText phone, LinearLayout info,Button mBaoming) {
		// Logged-in users get their nickname and phone prefilled; otherwise the form fields and
		// the sign-up button are hidden, while the trial button stays visible.
		if (Controller.peekInstance().getmUserInfoController().getLoginState()) {
			userName.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().nickName);
			phone.setText(Controller.peekInstance().getmUserInfoController().getUserInfo().phone);
		} else {
			info.setVisibility(View.GONE);
			mBaoming.setVisibility(View.GONE);
		}
	}

	/**
	 * Colours the price text by fixed offsets. For "共20课时  小学：100豆/课时  共2000豆", characters 0 to 4
	 * ("共20课时") are black, characters 6 to 17 (the per-lesson part) are red, characters 19 to 23
	 * ("共2000") are black, and characters 20 to 23 ("2000") are bold. The final "豆" at index 24 is
	 * left unstyled.
	 */
	private SpannableString setSpan(String text) {
		SpannableString s = new SpannableString(text);
		Object formColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
		s.setSpan(formColorSpan, 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Object toColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
		s.setSpan(toColorSpan, 6, 18,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Object priceColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
		s.setSpan(priceColorSpan, 19, s.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Object b = new StyleSpan(Typeface.BOLD);
		s.setSpan(b, 20, s.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Override
	public void onClick(View v) {
		// Only the trial button is routed here; it opens the trial dialog with type 1.
		if (v.getId() == R.id.one_one_shiting) {
			ApplyDialogForShiTingFragment f = new ApplyDialogForShiTingFragment();
			f.setmType(1);
			f.show(getAvailFragmentManager(),"dialog");
		}
	}

	/**
	 * Passes the recharge request on to the hosting activity.
	 */
	public void CreatReCharge() {
		((ViewBaseActivity)mActivity).CreatRecharge();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
