package com.easemob.xxdd.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.math.BigDecimal;

/**
 * Recomputes totalPrice as count times unitPrice on each edit of the count field.
 */
class PurchaseAmountWatcher implements TextWatcher {
    private final PayActivity activity;

    PurchaseAmountWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // An empty field leaves the previous total displayed.
        if (activity.countInput.getText().toString().length() != 0) {
            try {
                // For example, a count of 3 at unitPrice 5 gives 15. Non-numeric or
                // out-of-int-range text throws and is handled below.
                activity.totalPrice = Integer.valueOf(activity.countInput.getText().toString()) * activity.unitPrice;
                activity.totalText.setText(new BigDecimal(activity.totalPrice).toPlainString());
            } catch (Exception ex) {
                Toast.makeText(PayActivity.context, "输入数据有误，请重新输入", Toast.LENGTH_SHORT).show();
                // Setting "1" triggers this watcher again, so the total becomes one unit's price.
                activity.countInput.setText("1");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
