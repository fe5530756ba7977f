/*
 * Recomputes the amount to pay on the payment screen every time the quantity field changes.
 */
package com.easemob.xxdd.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.math.BigDecimal;

class PurchaseAmountWatcher implements TextWatcher {
    private final PayActivity activity;

    PurchaseAmountWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        if (activity.number.getText().toString().length() != 0) {
            try {
                // Quantity times unitPrice; for example, "3" at a unit price of 10 gives 30. An
                // empty field skips this and keeps the last amount.
                activity.xjj = Integer.valueOf(activity.number.getText().toString()) * activity.unitPrice;
                // toPlainString writes the amount without exponent notation.
                activity.payMoney.setText(new BigDecimal(activity.xjj).toPlainString());
            } catch (Exception ex) {
                // A non-integer or out-of-range entry resets the field to "1". That reset calls
                // this watcher again and shows the amount for one unit.
                Toast.makeText(PayActivity.context, "输入数据有误，请重新输入", Toast.LENGTH_SHORT).show();
                activity.number.setText("1");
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
