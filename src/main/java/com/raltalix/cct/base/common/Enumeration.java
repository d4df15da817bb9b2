package com.raltalix.cct.base.common;

/**
 * Enumerations passed between screens in intents (enums are Serializable) and to presenters.
 */
public class Enumeration {

    /** Which caller asked for the payment verification: an H5 page or a native screen. */
    public enum paymentType {
        H5_PAYMENT, NATIVE_PAYMENT
    }

    /** Why the password screen is opened. */
    public enum userPasswordType {
        FORGET_PASSWORD, UPDATA_PASSWORD
    }

    /** Failure shown by a screen that could not reach the server. */
    public enum connectedErrorType {
        OUT_TIME, NO_NETWORK
    }

    /** The kind of order OrderEvaluateActivity evaluates. */
    public enum userEvaluate {
        regularBus, charteredBus, taxi
    }

    /** Requests OrderEvaluateActivity sends. */
    public enum evaluateRequest {
        queryDriverInfo, queryTaxiInfo, queryBusEvaluation, queryTaxiEvaluation,
        rBusEvaluation, cBusEvaluation, taxiEvaluation
    }

    /** The order kind of the next evaluation screen; set before opening OrderEvaluateActivity. */
    public static userEvaluate USEREVALUATE = userEvaluate.regularBus;
}
