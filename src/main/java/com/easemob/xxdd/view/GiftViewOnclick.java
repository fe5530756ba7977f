/*
 * Keeps the gift selection and its displayed cost in step with a room screen. A click on a gift
 * row clears the background of tracked rows whose giftId text differs and writes the gift name and
 * cost into views held by RoomMainActivity. It also stores the selected id and price in that
 * activity's static fields, tells the activity, and highlights the clicked row. Choosing a count
 * in the spinner recomputes the cost from the stored price.
 */
package com.easemob.xxdd.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.RoomMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * gift listview 的点击事件
 *
 */
public class GiftViewOnclick implements View.OnClickListener,AdapterView.OnItemSelectedListener {
    /**
     * The constructor adds at most one row here.
     */
    List<View> list = new ArrayList<View>();
    Context context;

    public GiftViewOnclick(View view, RoomMainActivity context) {
        if (view != null) {
            this.list.add(view);
        }
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by giftId text, not by identity, so any tracked row with the same id
        // keeps its background.
        TextView idView = (TextView) v.findViewById(R.id.giftId);
        for (int i = 0;i<list.size();i++) {
            TextView tv1 = (TextView) list.get(i).findViewById(R.id.giftId);
            if (!tv1.getText().toString().equals(idView.getText().toString())) {
                list.get(i).setBackgroundResource(0);
            }
        }

        if(((RoomMainActivity)context).giftNameView != null){

        	String giftName = ((TextView) v.findViewById(R.id.giftName)).getText().toString();
            ((RoomMainActivity)context).giftNameView.setText(giftName);
        }
        if(((RoomMainActivity)context).costView != null){
        	//设置消耗
        	ListItem.CItem selectedData = (ListItem.CItem) ((RoomMainActivity)context).giftCountSpinner.getSelectedItem();
        	// The price comes from the giftPic text. For example, count value "10" and price 1.5
        	// show "花费：15.00".
        	double price = Double.parseDouble(((TextView) v.findViewById(R.id.giftPic)).getText().toString());
        	Double costNum = Double.valueOf(selectedData.getValue()) * price;
            ((RoomMainActivity)context).costView.setText("花费：" + String.format("%.2f", costNum));
            // These static fields are written only when costView is present, and onItemSelected
            // reads selectedGiftPic from here.
            RoomMainActivity.selectedGiftId = ((TextView) v.findViewById(R.id.giftId)).getText().toString();
            RoomMainActivity.selectedGiftPic = ((TextView) v.findViewById(R.id.giftPic)).getText().toString();
        }
        ((RoomMainActivity)context).onGiftSelected();
        v.setBackgroundResource(R.drawable.rounded_edittext5);

    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(RoomMainActivity.selectedGiftPic != null && RoomMainActivity.selectedGiftPic != null){
		    	//设置消耗
				ListItem.CItem selectedData = (ListItem.CItem) ((RoomMainActivity)context).giftCountSpinner.getItemAtPosition(position);
		    	double d = Double.parseDouble(RoomMainActivity.selectedGiftPic);
		    	Double costNum = Double.valueOf(selectedData.getValue()) * d;
		        ((RoomMainActivity)context).costView.setText("花费：" + String.format("%.2f", costNum));
		    }else{
		        ((RoomMainActivity)context).costView.setText("花费：0");
		    }
		} catch (Exception e) {
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
