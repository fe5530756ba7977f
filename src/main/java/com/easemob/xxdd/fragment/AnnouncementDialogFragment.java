/*
 * Shows the room's class announcements, taken from the host RoomMainActivity's announcements list,
 * one at a time in a dialog with previous and next buttons. currentIndex is the only navigation
 * state. showFirstAnnouncement or showAnnouncement moves it and fills the title and content, and
 * updateNavButtons then reads it to hide or label the two buttons. onClick changes the index only
 * through those two methods, in that order, so the button labels follow the text shown. onResume
 * sizes the dialog window from tablet or phone dimensions.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;
import com.easemob.xxdd.callback.MessageHandler;
import com.easemob.xxdd.config.ServiceManager;
import com.easemob.xxdd.model.data.ClassAnnouncementData;

public class AnnouncementDialogFragment extends BaseDialogFragment implements
View.OnClickListener {

	/**
	 * Set in onAttach; the dialog must be hosted by RoomMainActivity or the cast there fails.
	 */
	private RoomMainActivity activity;

	private TextView lastButton;
	private TextView nextButton;
	private TextView titleView;
	private TextView contentView;
	private Resources resources;
	/**
	 * Index into activity.announcements of the item on screen; it is reset to 0 each time the view
	 * is created.
	 */
	public int currentIndex = 0;
	
	@Override
	public MessageHandler getRoomInfo() {
		return null;
	}
	
	@Override
	public int getMode() {
		return 0;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RoomMainActivity) activity;
		resources = this.activity.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_announcement_layout, null);
		lastButton = (TextView) view.findViewById(R.id.announ_last);
		nextButton = (TextView) view.findViewById(R.id.announ_next);
		titleView = (TextView) view.findViewById(R.id.announ_title);
		contentView = (TextView) view.findViewById(R.id.announ_context);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The first announcement is shown before the buttons are set, because their labels depend
		// on currentIndex. With none, the title says so.
		showFirstAnnouncement();
		updateNavButtons();
		return view;
	}

	private void showFirstAnnouncement() {
		currentIndex = 0;
		if (activity.announcements.isEmpty()) {
			titleView.setText("暂无公告");
			return;
		}
		ClassAnnouncementData data = activity.announcements.get(currentIndex);
		titleView.setText(data.title);
		contentView.setText(data.announcementInfo);
	}

	/**
	 * The caller must pass an index within the list, or get throws. Only onClick calls it, after
	 * its own bounds check.
	 */
	private void showAnnouncement(int index) {
		currentIndex = index;
		ClassAnnouncementData data = activity.announcements.get(currentIndex);
		titleView.setText(data.title);
		contentView.setText(data.announcementInfo);
	}

	/**
	 * Hides each button at its end of the list and labels the other with the neighbouring title.
	 * With three items and currentIndex 1, both buttons show, labelled with the titles of items 0
	 * and 2. With one item or none, both are hidden.
	 */
	private void updateNavButtons() {
		if (currentIndex == 0) {// Be the first

			if (lastButton.getVisibility() == View.VISIBLE) {
				lastButton.setVisibility(View.INVISIBLE);
			}

			if (activity.announcements.size() > 1) {
				if (nextButton.getVisibility() == View.INVISIBLE) {
					nextButton.setVisibility(View.VISIBLE);
				}
				nextButton.setText("下一条："
						+ activity.announcements.get(currentIndex + 1).title);
			} else {
				if (nextButton.getVisibility() == View.VISIBLE) {
					nextButton.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (currentIndex == activity.announcements.size() - 1) {// be the
																	// last
				if (nextButton.getVisibility() == View.VISIBLE) {
					nextButton.setVisibility(View.INVISIBLE);
				}
				if (lastButton.getVisibility() == View.INVISIBLE) {
					lastButton.setVisibility(View.VISIBLE);
				}
				lastButton.setText("上一条："
						+ activity.announcements.get(currentIndex - 1).title);
			} else {// neither first nor the last
				if (nextButton.getVisibility() == View.INVISIBLE) {
					nextButton.setVisibility(View.VISIBLE);
				}
				if (lastButton.getVisibility() == View.INVISIBLE) {
					lastButton.setVisibility(View.VISIBLE);
				}
				lastButton.setText("上一条："
						+ activity.announcements.get(currentIndex - 1).title);
				nextButton.setText("下一条："
						+ activity.announcements.get(currentIndex + 1).title);
			}
		}
	}

	/**
	 * Sizes the dialog window on every resume, picking the tablet or phone width and height
	 * dimensions according to ServiceManager.isTablet.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (ServiceManager.getInstance().isTablet(activity)) {
			getDialog()
					.getWindow()
					.setLayout(
							resources
									.getDimensionPixelSize(R.dimen.class_announ_w),
							resources
									.getDimensionPixelSize(R.dimen.class_announ_h));
		} else {
			getDialog()
					.getWindow()
					.setLayout(
							resources
									.getDimensionPixelSize(R.dimen.class_announ_w_phone),
							resources
									.getDimensionPixelSize(R.dimen.class_announ_h_phone));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.announ_last:
			// A hidden button does nothing. updateNavButtons hides the button at each end, so the
			// bounds check below and its toast act only as a guard.
			if (lastButton.getVisibility() == View.INVISIBLE) {

			} else {
				if (currentIndex > 0) {
					showAnnouncement(currentIndex - 1);
					updateNavButtons();
				} else {
					Toast.makeText(activity, "已经是第一条了", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		case R.id.announ_next:
			if (nextButton.getVisibility() == View.INVISIBLE) {

			} else {
				if (currentIndex < activity.announcements.size() - 1) {
					showAnnouncement(currentIndex + 1);
					updateNavButtons();
				} else {
					Toast.makeText(activity, "已经是最后一条了", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
	}
}
