/*
 * Shows courseware in a list, first filled with recommended items and then replaced by results
 * from a search box that it places in the host activity's title bar. onAttach caches the host
 * activity, the user's globalId and the target fragment. onCreateView then sets up the title bar,
 * binds the adapter and loads the recommendations. A search typed in the title box reaches
 * searchCourseware through CourseSearchListener, and a tapped row opens CoursewarePlayActivity
 * with that item. When the view is destroyed, a MainFragment target is told to refresh.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.CoursewarePlayActivity;
import com.easemob.xxdd.activity.MainActivity2;
import com.easemob.xxdd.adapter.CourwareAdapter;
import com.easemob.xxdd.api.RoomApi;
import com.easemob.xxdd.callback.PlaybackCallback;
import com.easemob.xxdd.model.data.CourwareData;
import com.easemob.xxdd.util.GlideHelper;
import com.easemob.xxdd.view.SeacherEditText;
import com.easemob.xxdd.view.ToastCommom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索课件
 *
 */
public class CourseSearchFragment extends BaseSupportOperationFragment implements AdapterView.OnItemClickListener,PlaybackCallback{
	/**
	 * Host activity, set in onAttach; the title-bar changes and both API requests go through it.
	 */
	private MainActivity2 activity;
	private ListView listView;
	private CourwareAdapter adapter;
	/**
	 * Replaced with a new list on each successful load or search, then handed to the adapter.
	 */
	private List<CourwareData> courseList;
	/**
	 * Read from the userinfo preferences in onAttach, with an empty string when absent, and sent
	 * with both requests.
	 */
	private String globalId;
	private Fragment targetFragment;
	
	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch event this fragment receives.
		return true;
	}
	
	@Override
	public void onStart2() {
		GlideHelper.peekInstance().getIdBitmap(activity, R.drawable.mm_title_back, activity.leftImage, R.drawable.index_logo);
		activity.setMainFragmentEnabled(true);
	}

	@Override
	public void onStop2() {
		// Clears the title bar and puts a search box in it; text submitted there calls
		// searchCourseware with the entered name.
		activity.titleLayout.removeAllViews();
		SeacherEditText et = new SeacherEditText(activity);
		et.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rounded_edittext4));
		et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		et.setSeacherLis(new CourseSearchListener(this));
		activity.titleLayout.addView(et);
	}

	/**
	 * Fetches courseware matching name and reads the reply the same way loadCoursewareList does. A
	 * present code other than "0", such as {"code":1}, only shows a toast.
	 * {"code":"0","rows":[a,b]}, or rows with no code at all, replaces the list with the two
	 * parsed items.
	 */
	protected void searchCourseware(String name) {
		try{
			JSONObject object
			 = RoomApi.findCoursewareByRoomId(activity,"8","1",name,"",globalId);
			if(object!=null){
				if (!object.isNull("code") && !object.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(activity, "没有数据啦！1~~");
				}else if(object.has("rows")){
				// A rows array with no entries still replaces the list, so the adapter is emptied.
				courseList = new ArrayList<CourwareData>();
				JSONArray jsonArray = object.getJSONArray("rows");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = (JSONObject) jsonArray.get(i);
						CourwareData data = new CourwareData();
						data.format(jo);
						courseList.add(data);
					}
				} 
				if(adapter!=null){
					adapter.setCourwares(courseList);
					adapter.notifyDataSetChanged();
				}
				}
			}
		}catch(Exception e){
			// Any exception ends the method here, leaving whatever the list already shows.
			e.getMessage();
		}
	}

	@Override
	public void onPause2() {
		activity.rightImage.setVisibility(View.GONE);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the tag on the shared back icon, then asks a MainFragment target to refresh its
		// child fragments now that this one is leaving.
		activity.leftImage.setTag(null);
		if(targetFragment instanceof MainFragment){
		    ((MainFragment)targetFragment).refreshChildFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_courseware_layout, null);
		// Runs the title-bar hooks directly and in this order: back icon and main-fragment
		// enabling, then hiding the right icon, then installing the search box.
		onStart2();
		onPause2();
		onStop2();
		listView = (ListView) view.findViewById(R.id.search_course);
		adapter = new CourwareAdapter(1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Runs after the adapter is attached so the recommended items appear as soon as they are
		// parsed.
		loadCoursewareList();
		return view;
	}
	private void loadCoursewareList() {
		try{
			JSONObject object
			 = RoomApi.findCoursewaresRecommend(activity,"8","1",globalId);
			if(object!=null){
				if (!object.isNull("code") && !object.get("code").toString().equals("0")) {
					ToastCommom.createToastConfig().ToastShow(activity, "没有数据啦！1~~");
				}else if(object.has("rows")){
				courseList = new ArrayList<CourwareData>();
				JSONArray jsonArray = object.getJSONArray("rows");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = (JSONObject) jsonArray.get(i);
						CourwareData data = new CourwareData();
						data.format(jo);
						courseList.add(data);
					}
				}
				if(adapter!=null){
					adapter.setCourwares(courseList);
					adapter.notifyDataSetChanged();
				}
				}
			}
		}catch(Exception e){
			e.getMessage();
		}
			
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		this.activity = (MainActivity2)context;
		// Stored here so the later requests in loadCoursewareList and searchCourseware can send
		// it.
		globalId = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("globalId", "");
		targetFragment = getTargetFragment();
	}
	
	@Override
	public boolean canAttach() {
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Takes the item at the tapped position from the list's own adapter and passes it as a
		// Parcelable under CoursewareInfo.
		CourwareData data = ((CourwareAdapter)parent.getAdapter()).getCourwareAt(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("CoursewareInfo", data);
		intent.putExtras(bundle);
		intent.setClass(activity, CoursewarePlayActivity.class);
		startActivity(intent);
	}
	/**
	 * 搜索回调
	 *
	 */
	public interface SearchCallback{
		/**
		 * Receives the text entered in the title-bar search box.
		 */
		void onSearch(String name); 
	}

	
}
