package com.raltalix.apollo.model;

import raltalix.beans.callbackbeans.apollo.QueryBusByBusNoCBBean;

/**
 * The attributes of one bus position as Apollo's queryBusByBusNo reply carries them
 * (data.busPos.attrs): bus id and number, direction, type, position and heading.
 */
public class QueryBusDataPosAttrs extends QueryBusByBusNoCBBean.DataBean.BusPosBean.AttrsBean {
}
