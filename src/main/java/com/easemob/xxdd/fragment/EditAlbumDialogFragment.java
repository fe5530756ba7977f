/*
 * A dialog that asks for a new photo album title and passes it to the owning ClassAlbumFragment.
 * setPhotoAlbumData must be called before the button is pressed, so the album being renamed is
 * known. onClick trims the input and rejects empty text with a toast; otherwise it calls
 * ChangePhotoAlbum on mTag and dismisses the dialog. mTag must be a ClassAlbumFragment, or the
 * cast fails.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easemob.xxdd.R;
import com.easemob.xxdd.interfacelist.IViewController;
import com.easemob.xxdd.model.data.PhotoAlbumData;
import com.easemob.xxdd.util.ToastUtils;

public class EditAlbumDialogFragment extends BaseDialogFragmentV4 implements View.OnClickListener {
    PhotoAlbumData data;
    private EditText title;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_album_dialog_layout, null);
        title = (EditText) v.findViewById(R.id.new_title);
        v.findViewById(R.id.sure).setOnClickListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a title of only spaces count as empty.
        String t = title.getText().toString().trim();
        if (!TextUtils.isEmpty(t)) {
            ((ClassAlbumFragment) mTag).ChangePhotoAlbum(data, t);
            dismiss();
        } else {
            ToastUtils.getToastUtils().showToast(mActivity, "新标题不能为空");
        }
    }

    public void setPhotoAlbumData(PhotoAlbumData mCurrentCataLog) {
        data = mCurrentCataLog;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public IViewController getController() {
        return null;
    }
}
