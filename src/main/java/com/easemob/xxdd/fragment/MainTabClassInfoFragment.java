/*
 * Hosts the class list fragment inside a grade spinner and a subject spinner, and refreshes the
 * list when the selection changes. The grade adapter is built in onAttach and attached in
 * onCreateView, which also creates the nested MainClassInfoFragment. Picking a grade either
 * refreshes the list at once (type 2, subject spinner hidden) or rebuilds the subject spinner,
 * whose own selection then triggers the refresh. A type passed in before the view exists is kept
 * in audition_class and handed to the child when it is created.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.easemob.xxdd.R;
import com.easemob.xxdd.util.GradeSubjectUtil;

/**
 * MainFragment 中的MainClassInfoFragment 外部容器Fragment <br>
 * 顶部年级和学科筛选标签控制列表请求
 *
 */
public class MainTabClassInfoFragment extends BaseOprationFragmentV4 {
	/** 年级和学科选择器 */
	private Spinner mMainGrade,mMainSubject;
	/** 年级和学科适配器 */
	private ArrayAdapter<CharSequence> gradeAdapter,subjectAdapter;
	/** 年级和学科点击时控制的请求列表 */
	private MainClassInfoFragment mMainClassInfoFragment;
	private ListView mList;

	@Override
	protected FragmentManager getAvailFragmentManager() {
		// Returning the child manager makes replace() nest the list fragment inside this fragment
		// rather than beside it.
		return getChildFragmentManager();
	}

	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		gradeAdapter = ArrayAdapter.createFromResource(mActivity,R.array.grade, R.layout.xxdd_simple_spinner_item);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(R.layout.main_tab_class_layout, null);
		mMainGrade = (Spinner)contentView.findViewById(R.id.main_grade);
		mMainSubject = (Spinner)contentView.findViewById(R.id.main_subject);
		mMainClassInfoFragment = new MainClassInfoFragment();
		// -1 means no type was set before view creation, so the child keeps its default.
		if(audition_class != -1){
			mMainClassInfoFragment.setTypeFragment(audition_class);
		}
		// Type 2 filters by grade only, so the subject spinner is hidden and requestClassInfoList
		// sends "" as the subject.
		if(audition_class == 2){
			mMainSubject.setVisibility(View.GONE);
		}
		
		// Registers this fragment as the child's target, so the child can reach it.
		mMainClassInfoFragment.setTargetFragment(this, 0);
		replace(mMainClassInfoFragment, R.id.main_class_list);
		mMainGrade.setAdapter(gradeAdapter);
		initEvent();
		return contentView;
	}
	
	
	/**
	 * 控件初始化
	 */
	private void initEvent(){
		mMainGrade.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// For example, with type 2, choosing a grade refreshes immediately; otherwise the
				// refresh waits for the rebuilt subject spinner to fire its selection.
				if(audition_class == 2){
					requestClassInfoList();
				}else{
					initSubject(position);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	
	/**
	 * 动态生成下拉标签数据
	 * @param grade
	 */
	private void initSubject(int grade) {
		GradeSubjectUtil.sureSubject(grade);
		// A new adapter and listener are installed on every grade change.
		subjectAdapter = ArrayAdapter.createFromResource(mActivity, R.array.type_key_1, R.layout.xxdd_simple_spinner_item);
		mMainSubject.setAdapter(subjectAdapter);
		mMainSubject.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				requestClassInfoList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
	}

	/**
	 * 刷新MainClassInfoFragment里面的数据，改变子级的成员变量
	 */
	private void requestClassInfoList() {
		if(mMainClassInfoFragment != null){
			// The child's filter is updated from the spinners' current text before onRefresh
			// reloads the list.
			mMainClassInfoFragment
			.setGradeSubject(mMainGrade.getSelectedItem().toString(), audition_class==2?"":mMainSubject.getSelectedItem().toString() );
			mMainClassInfoFragment.onRefresh();
		}
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public boolean onBackPressed() {
		// Returns false so back presses are not consumed here.
		return false;
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns false so touch events are not consumed here.
		return false;
	}
	/** 待传输数据 MainClassInfoFragment */
	int audition_class = -1;
	
	public void setRefresh(boolean boole){
		// Needs onCreateView to have run, since the child is created there.
		mMainClassInfoFragment.setRefresh(boole);
	}
	
	/**
	 * 设置待传递数据
	 * @param audition_class
	 */
	public void setTypeFragment(int audition_class){
		// Once the child exists the type goes straight to it, and audition_class is left
		// unchanged.
		if(mMainClassInfoFragment!=null){
			mMainClassInfoFragment.setTypeFragment(audition_class);
		}else{
			this.audition_class = audition_class;
		}
	}
	
}
