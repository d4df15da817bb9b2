/*
 * View callbacks for an order list: deliver a list of order beans, show a message, or report a
 * failed request.
 */
package com.raltalix.cct.regularBus.interfaces;

import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusRmCBBean;

import java.util.ArrayList;

public interface IRegularBusOrderList  {
    void regularBusShow(ArrayList<QueryPageOrderRegularBusRmCBBean> data);

    void orderShowToast(String message);

    void onErrorRegularBusRequest();

}
