package com.androidnetworking.error;

import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking's ANError (the library is not served by Maven Central).
 * errorDetail is "connectionError" when no response came back (getResponse() is then null),
 * "responseFromServerError" for an HTTP error status and "parseError" when a 2xx body is not a
 * JSON object.
 */
public class ANError extends Exception {

    private final String errorDetail;
    private final String errorBody;
    private final Response response;

    /**
     * The message is the cause's toString() when there is a cause, otherwise the detail.
     */
    public ANError(String errorDetail, Response response, String errorBody, Throwable cause) {
        super(cause != null ? cause.toString() : errorDetail, cause);
        this.errorDetail = errorDetail;
        this.response = response;
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * The body text of the response, or null when there is none.
     */
    public String getErrorBody() {
        return errorBody;
    }

    /**
     * The OkHttp response (its body already read), or null after a connection failure.
     */
    public Response getResponse() {
        return response;
    }
}
