/*
 * Empty Serializable class with no fields or behavior of its own.
 */
package com.raltalix.cct.charteredBus.entity;

import java.io.Serializable;

public class JobRefundMessageDataRdRcModel implements Serializable
{
}
