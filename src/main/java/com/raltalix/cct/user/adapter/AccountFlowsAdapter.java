/*
 * Binds account-flow records to list rows, where each row shows the record's full operate time,
 * its balance change signed by an operate flag, and its description. The constructor captures the
 * current month once. convert then runs for each bound row: it re-registers the empty-data layout,
 * splits the operate time string, and fills the three text views.
 */
package com.raltalix.cct.user.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltalix.cct.R;

import raltalix.beans.callbackbeans.hera.AccountFlowsCBBean;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AccountFlowsAdapter extends BaseQuickAdapter<AccountFlowsCBBean.PageBean.ListBean, BaseViewHolder> {
    //  calendar表示日期的意思, 为了知道现在是几月份
    int section_current_month;
    int current_month;

    public AccountFlowsAdapter(@LayoutRes int layoutResId, @Nullable List<AccountFlowsCBBean.PageBean.ListBean> data) {
        super(layoutResId, data);
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so adding 1 gives 1–12; March yields 2 and is stored as 3.
        current_month = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    @SuppressWarnings("deprecation but work")
    protected void convert(final BaseViewHolder helper, final AccountFlowsCBBean.PageBean.ListBean item) {
        setEmptyView(R.layout.no_data_view);
        int position = helper.getAdapterPosition();
        TextView date = (TextView) helper.getView(R.id.order_date);
        TextView amount = (TextView) helper.getView(R.id.income_number);
        TextView description = (TextView) helper.getView(R.id.income_description);
        // The operate time must hold a date and a time separated by whitespace, and the part
        // before the first space is taken here.
        String dateStr = item.getOperateTime().split("\\s+")[0];
        date.setText(item.getOperateTime());
        // Index 1 needs a time part to exist, and substring(0,5) needs at least five characters;
        // for example "08:30:15" gives "08:30".
        String time = item.getOperateTime().split("\\s+")[1].substring(0,5);
        // Rebuilds hour and minute from the colon-split pieces, so "08:30" stays "08:30".
        String realTime = time.split(":")[0] + ":" + time.split(":")[1];
        // Flag 0 is shown with a leading plus and flag 1 as the raw value; any other flag leaves
        // whatever text the view already holds.
        if (item.getOperateFlag()==0){
            amount.setText("+" + item.getConsumeBalance());//收入
        }else if (item.getOperateFlag()==1){
            amount.setText(item.getConsumeBalance());//支出
        }
        description.setText(item.getOperateDesc());
    }
}
