package com.jallano.lib.http.kt.lib;

/**
 * Error codes and texts for failures that have no business code from the server. The codes are
 * negative, so they never meet an HTTP status or a server code (200, 401, 2, ...).
 */
public enum HttpCodeEnum {
    /**
     * Any failure without a more specific entry.
     */
    DEFAULT_EXCEPTION(-1, "Request failed"),
    /**
     * A non-2xx HTTP status; the KtException then carries the HTTP status as its code.
     */
    REQUEST_EXCEPTION(-2, "Server error, please try again later"),
    /**
     * The body was not the JSON envelope.
     */
    JSON_EXCEPTION(-3, "Unreadable server response"),
    /**
     * Names are the exceptions' simple class names. They must match exactly and with the same
     * case.
     */
    UNKNOWN_HOST_EXCEPTION(-4, "Network unavailable", "UnknownHostException"),
    CONNECT_EXCEPTION(-5, "Cannot connect to the server",
            "ConnectException", "NoRouteToHostException", "PortUnreachableException", "SocketException"),
    /**
     * InterruptedIOException is counted as a timeout.
     */
    TIMEOUT_EXCEPTION(-6, "Connection timed out", "SocketTimeoutException", "InterruptedIOException"),
    SSL_EXCEPTION(-7, "Secure connection failed",
            "SSLException", "SSLHandshakeException", "SSLPeerUnverifiedException", "SSLProtocolException");

    public final int mCode;
    public final String mDesc;
    /**
     * Simple class names of the exceptions this entry stands for.
     */
    private final String[] mExceptionNames;

    HttpCodeEnum(int code, String desc, String... exceptionNames) {
        mCode = code;
        mDesc = desc;
        mExceptionNames = exceptionNames;
    }

    /**
     * Picks the entry by the exception's simple class name; an unknown name gives DEFAULT_EXCEPTION.
     */
    public static HttpCodeEnum switchEnum(String exceptionSimpleName) {
        // The first match in declaration order wins. A subclass whose own name is not listed falls
        // to DEFAULT_EXCEPTION.
        for (HttpCodeEnum value : values()) {
            for (String name : value.mExceptionNames) {
                if (name.equals(exceptionSimpleName)) {
                    return value;
                }
            }
        }
        return DEFAULT_EXCEPTION;
    }

    /**
     * True when the server could not be reached or answered with a 5xx status, i.e. when the
     * current base URL may be the fault and another one may be tried.
     */
    public static boolean isServerError(int code) {
        // Any 5xx status, e.g. 503, counts; 404 does not.
        if (code >= 500 && code < 600) {
            return true;
        }
        // DEFAULT, REQUEST and JSON codes are left out, because the server was reached in those
        // cases.
        return code == UNKNOWN_HOST_EXCEPTION.mCode || code == CONNECT_EXCEPTION.mCode
                || code == TIMEOUT_EXCEPTION.mCode || code == SSL_EXCEPTION.mCode;
    }
}
