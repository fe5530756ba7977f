/*
 * Reacts to a thumbnail's select toggle in the album grid, keeping the shared
 * Bimp.tempSelectBitmap list, the item's choose button and the finish button's count in step. The
 * cap PublicWay.num is checked before the toggle state is applied, so nothing is added once the
 * list is full.
 */
package com.easemob.xxdd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.easemob.xxdd.adapter.ItemSelectAdapter;
import com.easemob.xxdd.view.Bimp;
import com.easemob.xxdd.view.ImageItem;
import com.easemob.xxdd.view.PublicWay;
import com.easemob.xxdd.view.Res;
import com.easemob.xxdd.view.ToastCommom;

class AlbumSelectCallback implements ItemSelectAdapter.SelectListener{
    final AlbumActivity albumActivity;
    AlbumSelectCallback(AlbumActivity act){
        albumActivity =act;
    }
    @Override
    public void onSelectChanged(ToggleButton choosebox, int position,
                                boolean isChecked, Button chooseButton) {
        // At the cap the toggle is forced off. If the item was already chosen, removeIfSelected
        // takes it out; otherwise the cap toast is shown. For example, with num 1 and one item
        // chosen, tapping another item only shows the toast.
        if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
            choosebox.setChecked(false);
            chooseButton.setVisibility(View.GONE);
            if(!albumActivity.removeIfSelected(albumActivity.imageList.get(position))){
                ToastCommom.createToastConfig().ToastShow(albumActivity, Res.getString("only_choose_num"));
            }
            return;
        }
        if (isChecked) {
            chooseButton.setVisibility(View.VISIBLE);
            Bimp.tempSelectBitmap.add(albumActivity.imageList.get(position));
            // The label is the finish text followed by the count over the cap, e.g. "(1/1)".
            albumActivity.finishButton.setText(Res.getString("finish")+"("+Bimp.tempSelectBitmap.size()+"/"+PublicWay.num+")");
        } else {
            Bimp.tempSelectBitmap.remove(albumActivity.imageList.get(position));
            chooseButton.setVisibility(View.GONE);
            albumActivity.finishButton.setText(Res.getString("finish")+"("+Bimp.tempSelectBitmap.size()+"/"+PublicWay.num+")");
        }
        albumActivity.updateFinishButton();
    }

}
