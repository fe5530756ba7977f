/*
 * Lists a room's announcements, each row with a tick box, fetched when the view is created using
 * the room id of the AnnouncementListActivity host; any other host sends no request. Tapping a row
 * passes its announcement to the activity's showAnnInfo, while tapping the tick toggles that
 * announcement's isSelect flag. delet sends one delete request per selected announcement, and the
 * list reloads once the reply for the last one arrives. refreshData reloads on demand.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.AnnouncementListActivity;
import com.easemob.xxdd.model.data.ClassAnnouncementData;
import com.easemob.xxdd.rx.Model;
import com.easemob.xxdd.rx.http.CallBack;
import com.easemob.xxdd.rx.network2.HttpUtil2;
import com.easemob.xxdd.rx.parcelabledata.ParcelablePoolObject;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class AnnListFragment extends BaseOprationFragment implements AdapterView.OnItemClickListener {
	private ListView mList;
	private Activity mActivity;
	private List<ClassAnnouncementData> list;
	private Adapter mAdapter;
	private CompositeDisposable mCompositeDisposable;
	/**
	 * Id whose delete reply triggers the reload. -1 means no batch is pending.
	 */
	private int lastDeletId=-1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ann_list_fragment_layout, null);
		mCompositeDisposable = new CompositeDisposable();
		mList = (ListView) v.findViewById(R.id.ann_list_fragment);
		mList.setOnItemClickListener(this);
		mAdapter = new Adapter();
		mList.setAdapter(mAdapter);
		requestData();
		return v;
	}

	private void requestData() {
		if (mActivity instanceof AnnouncementListActivity) {
			ParcelablePoolObject object = Model.peekInstance().getPoolObject();
			Bundle bundle = object.getData();
			bundle.putString("roomId", "" + ((AnnouncementListActivity) mActivity).getmRoomid());
			Message message=Message.obtain(null, 262149,object);
			HttpUtil2.getInstance().httpRequest(message, new CallBack<ArrayList<ClassAnnouncementData>>() {
				@Override
				public void onCallBack(ArrayList<ClassAnnouncementData> data) {
					// A null result leaves the adapter with its previous rows.
					list = data;
					if (list != null) {
						mAdapter.setData(list);
						mAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(String s) {

				}
			});
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mCompositeDisposable.clear();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so touches pass on to the list and its row clicks.
		return false;
	}

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mAdapter != null) {
			// The adapter's own list is what the rows show, so the position maps to the
			// announcement that was tapped.
			ClassAnnouncementData item = mAdapter.getItem(position);
			if (item != null && mActivity instanceof AnnouncementListActivity) {
				((AnnouncementListActivity) mActivity).showAnnInfo(item);
			}
		}
	}

	class Adapter extends BaseAdapter {
		List<ClassAnnouncementData> list;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public void setData(List<ClassAnnouncementData> d) {
			list = d;
		}

		@Override
		public ClassAnnouncementData getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold vh;
			if (convertView == null) {
				vh = new ViewHold();
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.ann_list_item, null);
				vh.tv = (TextView) convertView.findViewById(R.id.ann_list_item_text);
				vh.cb = (ImageView) convertView.findViewById(R.id.ann_list_item_cb);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			final ClassAnnouncementData item = getItem(position);
			if (item != null) {
				vh.tv.setText("标题：" + item.title);
				// A new listener is bound on each getView because rows are recycled. It captures
				// this row's item, so the tap changes the data itself, and it also sets the image
				// at once.
				vh.cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.isSelect) {
							item.isSelect = false;
							if (v instanceof ImageView) {
								((ImageView) v).setImageResource(R.drawable.gallery_pick_select_unchecked);
							}
						} else {
							item.isSelect = true;
							if (v instanceof ImageView) {
								((ImageView) v).setImageResource(R.drawable.gallery_pick_select_checked);
							}
						}
					}
				});
				// The tick image is set from isSelect each time, so a recycled row doesn't keep
				// the previous announcement's state.
				if (item.isSelect) {
					vh.cb.setImageResource(R.drawable.gallery_pick_select_checked);
				} else {
					vh.cb.setImageResource(R.drawable.gallery_pick_select_unchecked);
				}
			}
			return convertView;
		}
	}

	class ViewHold {
		TextView tv;
		ImageView cb;
	}

	public void delet() {
		ArrayList<ClassAnnouncementData> deletlist=new ArrayList<ClassAnnouncementData>();
		// Selected items are gathered first. If none are selected, nothing is sent and lastDeletId
		// keeps its value.
		for (ClassAnnouncementData classAnnouncementData : list) {
			if (classAnnouncementData.isSelect) {
				deletlist.add(classAnnouncementData);
			}
		}
		if (deletlist.size()>0) {
			// Only the response for the last selected id reloads the list. Earlier responses are
			// ignored. If this request fails, the list is reloaded and lastDeletId is reset.
			lastDeletId= deletlist.get(deletlist.size()-1).id;
			// The requests go out one after another without waiting. For example, selecting ids 4,
			// 7 and 9 sends three deletes, and only the reply for 9 reloads the list.
			for (ClassAnnouncementData a : deletlist) {
				deletAnn(a.id);
			}
		}
	}
	

	private void deletAnn(final int id) {
		ParcelablePoolObject object = Model.peekInstance().getPoolObject();
		Bundle bundle = object.getData();
		bundle.putString("id", "" + id);
		Message message=Message.obtain(null, 262150,object);
		HttpUtil2.getInstance().httpRequest(message, new CallBack<JsonObject>() {
			@Override
			public void onCallBack(JsonObject o) {
				// The reply body is not inspected. Any reply for the last id, success or failure,
				// reloads the list and clears the marker.
				if (id==lastDeletId) {
					requestData();
					lastDeletId=-1;
				}
			}

			@Override
			public void onError(String s) {
				if (id==lastDeletId) {
					requestData();
					lastDeletId=-1;
				}
			}
		});
	}

	/**
	 * Lets the host activity reload the list, for example after a change made elsewhere.
	 */
	public void refreshData() {
		requestData();
	}
}
