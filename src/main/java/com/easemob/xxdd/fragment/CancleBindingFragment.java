package com.easemob.xxdd.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.easemob.xxdd.R;
import com.easemob.xxdd.controller.Controller;

/**
 * Asks whether to undo the binding with the other party, shown by name and phone. Confirming
 * presses the target MyChildOrPrentFragment's bind button, which unbinds while a binding stands.
 */
public class CancleBindingFragment extends DialogFragment {
	private String nickname;
	private String phone;

	public void setInfo(String nickname, String phone) {
		this.nickname = nickname;
		this.phone = phone;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Role "5" is shown the parent, any other role the child, as in ApplyBindingDialogFragment.
		String who = "5".equals(Controller.peekInstance().getmUserInfoController().getUserInfo().roleId) ? "你的家长:“" : "你的孩子:“";
		return new AlertDialog.Builder(getActivity())
				.setTitle("解除绑定")
				.setMessage(who + nickname + "”手机号：“" + phone + "”")
				.setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyChildOrPrentFragment target = (MyChildOrPrentFragment) getTargetFragment();
						target.onClick(target.getView().findViewById(R.id.sure));
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}
}
