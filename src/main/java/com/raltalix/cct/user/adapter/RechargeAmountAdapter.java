/*
 * Shows preset recharge amounts as a single-selection list and copies the chosen amount into an
 * EditText owned by the host screen. thisPosition holds the highlighted row, and -1 means none.
 * Each bind compares the row's adapter position with it to pick the selected or plain style. A
 * click fills the field, stores the position and rebinds every row, so only one row stays
 * highlighted.
 */
package com.raltalix.cct.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalix.cct.R;

import java.util.List;

public class RechargeAmountAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private EditText rechargeAmount;
    private int thisPosition = -1;

    public RechargeAmountAdapter(int layoutResId, @Nullable List<Integer> data, EditText rechargeAmount) {
        super(layoutResId, data);
        this.rechargeAmount = rechargeAmount;
    }

    public int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Integer item) {
        // Captured at bind time, and the click listener stores this value as the new selection.
        final int position = helper.getAdapterPosition();
        TextView amount = (TextView) helper.getView(R.id.amount);
        // An item of 50 is shown as "50元".
        amount.setText(item.intValue() + "元");
        if (position == getThisPosition()) {
            amount.setBackgroundResource(R.drawable.recharge_amount_selected);
            amount.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            amount.setBackgroundResource(R.drawable.recharge_amount_no_selected);
            amount.setTextColor(mContext.getResources().getColor(R.color.common_text_color));
        }
        amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the bare number, e.g. "50", and puts the cursor at its end so further
                // typing appends to it.
                rechargeAmount.setText("" + String.valueOf(item));
                rechargeAmount.setSelection(rechargeAmount.getText().length());
                setThisPosition(position);

                // A full refresh is needed so the previously selected row is rebound with the
                // plain style.
                notifyDataSetChanged();

            }
        });

    }


}
