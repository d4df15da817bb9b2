/*
 * Looks up H5 page addresses by type and runs online payment and payment-status checks for
 * small-logistics orders, reporting results through the view given to the constructor. Each method
 * fills an input bean, attaches a ModulesCallback and hands it to the application Scheduler under
 * "Hera" with an action name. queryUrl passes a page address to loadWebUrl only when the lookup
 * succeeds and the page is usable; smallLogisticePayment passes the order id and a data string to
 * openTFPay; queryWxPayStatus reports through onlinePaymentStatus. Both payment calls send order
 * type "5" and channel "1", so the status check matches the payment it follows.
 */
package com.raltalix.cct.main.presenter;

import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.interfaces.IServerStation_P;
import com.raltalix.cct.main.interfaces.IServerStation_V;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;
import raltalix.beans.callbackbeans.hera.smalllogistics.FindAppWebPageCBBean;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;
import raltalix.beans.inputbeans.hera.smalllogistics.FindAppWebPageInput;

public class ServerStationPresenter implements IServerStation_P {

    private IServerStation_V iServerStation_v;

    public ServerStationPresenter(IServerStation_V iServerStation_v) {
        this.iServerStation_v = iServerStation_v;
    }

    @Override
    public synchronized void queryUrl(final WebUrlTypeEnum.webUrl urlType) {
        FindAppWebPageInput input = new FindAppWebPageInput();
        // The enum index is sent as a decimal string, e.g. index 3 becomes "3".
        input.setAppType(urlType.getIndex() + "");
        String phone = CarpoolPreferences.getInstance().getUserPhone();
        // The phone stored in carpool preferences is preferred; an empty or null value falls back
        // to the application user name.
        if (CommonUtils.isEmptyOrNullString(phone)) {
            phone = TccApplication.getInstance().getUserName();
        }
        input.setPhone(phone);

        input.setCallback(new ModulesCallback<FindAppWebPageCBBean>(FindAppWebPageCBBean.class) {
            @Override
            public void onSuccess(FindAppWebPageCBBean findAppWebPageCBBean) {
                // A nonzero rc or a null rm ends here silently; the view is not told.
                if (findAppWebPageCBBean.getRc() == 0 && findAppWebPageCBBean.getRm() != null) {
                    // Only usable state 1 loads a page; other values are ignored.
                    if (findAppWebPageCBBean.getRm().getUsableState() == 1) {
                        switch (urlType) {
                            case NEARBY_SERVICE_STATION://附近小站
                            case SHIPPING: //小快件
                            case CHECKING: //验货
                            case CHARTER_LOGISTICS_PLACE_AN_ORDER: //包车物流
                            case MY_SHIPPING: //我的小件的H5
                            case CHARTER_LOGISTICS_ORDER:  //包车物流
                                // The result is appUrl followed by a literal "?app_userId=" and
                                // the value of getUserId_2.
                                iServerStation_v.loadWebUrl(findAppWebPageCBBean.getRm().getAppUrl() + "?app_userId=" + TccApplication.getInstance().getUserId_2());
                                break;
                            // Other URL types load nothing even when the lookup succeeds.
                            default:
                                break;
                        }
                    }
                }
            }

            // Lookup errors are dropped and the view receives no call.
            @Override
            public void onError(int i, String s) {

            }
        });
        TccApplication.getInstance().Scheduler("Hera", "findAppWebPage", input);
    }

    @Override
    public void smallLogisticePayment(final String orderId, String totalFee) {
        OnlinePaymentInput input = new OnlinePaymentInput();
        input.setOrderId(orderId);
        input.setChannelTypeId("1");
        input.setOrderType("5");
        input.setTotalFee(totalFee);
        input.setCallback(new ModulesCallback<OnlinePaymentCBBean>(OnlinePaymentCBBean.class) {
            @Override
            public void onSuccess(OnlinePaymentCBBean onlinePaymentCBBean) {
                int respCode = onlinePaymentCBBean.getRc();
                if (respCode != 0) {
                    // A nonzero rc shows a toast through the application context, not the view, so
                    // onlinePaymentStatus is not called in this case.
                    Toast.makeText(TccApplication.getInstance().getApplicationContext(), onlinePaymentCBBean.getRmsg(), Toast.LENGTH_SHORT).show();
                } else { //返回密串
                    String data = onlinePaymentCBBean.getData();
                    // Arguments go in the order orderId, then the data string.
                    iServerStation_v.openTFPay(orderId, data);
                }
            }

            @Override
            public void onError(int i, String s) {
                // A failed request is reported as an unsuccessful payment carrying the timed-out
                // message.
                iServerStation_v.onlinePaymentStatus(orderId, false, TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "onlinePayment", input);
    }

    @Override
    public void queryWxPayStatus(final String orderId) {
        UserConfirmingInput input = new UserConfirmingInput();
        input.setOrderId(orderId);
        input.setOrderType("5");
        input.setChannelTypeId("1");
        input.setCallback(new ModulesCallback<UserConfirmingCBBean>(UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean userConfirmingCBBean) {
                // rc 0 and rc 1100428 both report success; any other code reports failure with the
                // server's rmsg.
                switch (userConfirmingCBBean.getRc()) {
                    case 0:
                    case 1100428:
                        iServerStation_v.onlinePaymentStatus(orderId, true, "支付成功");
                        break;
                    default:
                        iServerStation_v.onlinePaymentStatus(orderId, false, userConfirmingCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iServerStation_v.onlinePaymentStatus(orderId, false, TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "userConfirming", input);
    }


}
