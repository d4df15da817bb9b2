package com.raltalix.cct.charteredBus.entity;

import java.io.Serializable;

/**
 * 退款信息中的退款明细部分；退款页面只取用 rm，不读取其中的字段
 */
public class JobRefundMessageDataRefundDetail implements Serializable
{
}
