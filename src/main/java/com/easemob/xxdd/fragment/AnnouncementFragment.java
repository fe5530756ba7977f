/*
 * Shows a list of site announcements inside AnnouncementActivity and passes the tapped one back to
 * that activity. onAttach keeps the host and sets its title. onCreateView requests the bulletin
 * page through BulletinApi, uses the result directly, parses its "body" string into
 * AnnouncementData items with fastjson, and binds them to an adapter. onItemClick looks the item
 * up through the list's adapter.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementActivity;
import com.easemob.xxdd.adapter.AnnouncementAdapter;
import com.easemob.xxdd.api.BulletinApi;
import com.easemob.xxdd.model.data.AnnouncementData;

import java.util.List;

import org.json.JSONObject;

public class AnnouncementFragment extends BaseSupportOperationFragment implements AdapterView.OnItemClickListener{

	private AnnouncementActivity activity;
	private ListView listView;
	private AnnouncementAdapter adapter;
	private List<AnnouncementData> announcements;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch event passed to this listener.
		return true;
	}
	
	@Override
	protected FragmentManager fragmentManager() {
		return getChildFragmentManager();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The host must be an AnnouncementActivity, otherwise this cast throws ClassCastException.
		this.activity = (AnnouncementActivity) activity;
		this.activity.setTitleText("全站公告");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.anniuncement_fragment_layout,
				null);
		
		listView = (ListView) view.findViewById(R.id.ann_lv);
		listView.setOnItemClickListener(this);
		
		JSONObject response = BulletinApi.getBulletinPage(activity);
		if (response != null) {
			try {
				if (response.has("body")) {
					announcements = com.alibaba.fastjson.JSON.parseArray(response.getString("body"), AnnouncementData.class);
				}
			} catch (Exception e) {
			}
		}
		
		// announcements keeps its earlier value, which is null on first creation, when the
		// response is null, has no "body" key, or fails to parse; the parse exception is
		// swallowed. The value is passed to the adapter as it is.
		adapter = new AnnouncementAdapter(activity, announcements);
		listView.setAdapter(adapter);
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the adapter attached to the clicked list, so the position indexes
		// that adapter's data.
		AnnouncementData ann = ((AnnouncementAdapter)parent.getAdapter()).getAnnouncement(position);
		
		activity.showAnnouncement(ann);
	}

	@Override
	public boolean canAttach() {
		return false;
	}
	
	
}
