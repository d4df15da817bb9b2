/*
 * Fetches the logged-in user's account balance from the "Hera" module as soon as the presenter is
 * built and hands the view a formatted string. The constructor calls initData, so each new
 * presenter sends one query.
 */
package com.raltalix.cct.user.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.user.interfaces.IMyMoney;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.driverinfo.QueryAccountMoneyCBBean;
import raltalix.beans.inputbeans.driverinfo.QueryAccountMoneyInput;

public class MyMoneyPresenter {

    private IMyMoney iMyMoney;

    public MyMoneyPresenter(IMyMoney iMyMoney) {
        this.iMyMoney = iMyMoney;
        initData();
    }

    private void initData() {
        QueryAccountMoneyInput queryAccountMoneyInput = new QueryAccountMoneyInput();
        queryAccountMoneyInput.setUserId(TccApplication.getInstance().getUserId_2());
        queryAccountMoneyInput.setCallback(new ModulesCallback<QueryAccountMoneyCBBean>(QueryAccountMoneyCBBean.class) {
            @Override
            public void onSuccess(QueryAccountMoneyCBBean queryAccountMoneyCBBean) {
                if (queryAccountMoneyCBBean.getRc() == 0) {
                    // The money value goes through Double.valueOf and is rounded to two decimals,
                    // so 12.5 becomes "12.50" followed by the yuan string. A nonzero rc shows
                    // nothing.
                    iMyMoney.showBalance(String.format("%.2f", Double.valueOf(queryAccountMoneyCBBean.getRm().getMoney())) + TccApplication.getInstance().getString(R.string.yuan));
                }
            }

            @Override
            public void onError(int i, String s) {
                iMyMoney.showMyMoneyToast(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryAccountMoney", queryAccountMoneyInput);
    }
}
