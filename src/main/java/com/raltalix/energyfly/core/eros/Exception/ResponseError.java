package com.raltalix.energyfly.core.eros.Exception;

/**
 * A failed request as the modules hand it to their callbacks: a code and a message. The codes the
 * screens test: -10003 no network, -10004 timeout.
 */
public class ResponseError extends Exception {
    public static final int UNKNOWN = -10000;
    public static final int PARSE_ERROR = -10001;
    public static final int NO_NETWORK = -10003;
    public static final int TIMEOUT = -10004;

    private final int code;

    public ResponseError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int Code() {
        return code;
    }

    public String Message() {
        return getMessage();
    }
}
