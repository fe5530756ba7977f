/*
 * Deletes the chosen courseware through CoursewareApi when the dialog's OK button is pressed, then
 * drops it from the owning list and redraws; the dialog closes either way.
 */
package com.easemob.xxdd.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.easemob.xxdd.api.CoursewareApi;
import com.easemob.xxdd.model.data.CourwareData;

import org.json.JSONObject;

class DeleteConfirmListener implements View.OnClickListener {
	final CoursewareListFragment2 owner;

	private final AlertDialog dialog;
	private final CourwareData courseData;

	DeleteConfirmListener(CoursewareListFragment2 owner, CourwareData courseData, AlertDialog dialog) {
		this.owner = owner;
		this.courseData = courseData;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		JSONObject json = CoursewareApi.deleteCourseware(owner.activity, courseData.id);
		// Any non-null response counts as success and the row is removed from courseList by
		// equals; a null response leaves the list unchanged and shows a network toast.
		if (json != null) {
			owner.courseList.remove(courseData);
			if (owner.adapter != null) {
				owner.adapter.setCourwares(owner.courseList);
				owner.adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(owner.activity, "网络异常,删除失败,请检查网络", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
