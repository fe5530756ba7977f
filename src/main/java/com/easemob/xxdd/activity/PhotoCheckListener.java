/*
 * Selection callback for ShowAllPhoto's grid. It keeps the shared Bimp.tempSelectBitmap list
 * within the PublicWay.num limit, shows or hides each item's chosen marker, and writes the running
 * count into the finish button text.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.easemob.xxdd.adapter.ItemSelectAdapter;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;
import com.easemob.xxdd.view.ToastCommom;

class PhotoCheckListener implements ItemSelectAdapter.SelectListener {
	
	final ShowAllPhoto activity ; 
	
	PhotoCheckListener(ShowAllPhoto a ) {
		activity = a ; 
	}

	public void onSelectChanged(ToggleButton checkBox, int position,
			final boolean isChecked, final Button chooseBt) {

		// A check made when the list already holds num items is undone: the toggle is reset, the
		// marker is hidden and a limit toast is shown. Example: with num 5 and size 5, a new check
		// is rejected, while an uncheck still goes through.
		if (Bimp.tempSelectBitmap.size() >= PublicWay.num && isChecked) {
			chooseBt.setVisibility(View.GONE);
			checkBox.setChecked(false);
			ToastCommom
					.createToastConfig()
					.ToastShow(
							activity,
							Res.getString("only_choose_num"));

		} else {
			if (isChecked) {
				chooseBt.setVisibility(View.VISIBLE);
				Bimp.tempSelectBitmap.add(ShowAllPhoto.items.get(position));
				activity.finishButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap.size()
						+ "/" + PublicWay.num + ")");
			} else {
				chooseBt.setVisibility(View.GONE);
				Bimp.tempSelectBitmap.remove(ShowAllPhoto.items.get(position));
				activity.finishButton.setText(Res.getString("finish" )+ "("
						+ Bimp.tempSelectBitmap.size()
						+ "/" + PublicWay.num + ")");
			}
			// This runs only for accepted changes, so a rejected check leaves the count as it was.
			activity.refreshCount();
		}

	}
}
