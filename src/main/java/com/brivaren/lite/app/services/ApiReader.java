package com.brivaren.lite.app.services;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's response envelope:
 * {"status": "success"|"error", "code": 200, "title": "...", "message": "...", "data": {...}|[...]}.
 * None of its members throw, and the data getters never return null, so callers can log
 * getData() before checking the status.
 */
public class ApiReader {

    private static final String STATUS_SUCCESS = "success";

    private final JSONObject response;

    public ApiReader(JSONObject response) {
        this.response = response != null ? response : new JSONObject();
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equalsIgnoreCase(getString("status", null));
    }

    /**
     * True only when a status is present and is not "success". This is not !isSuccess(): a
     * payload with no status at all does not count as failed.
     */
    public boolean isFailed() {
        String status = getString("status", null);
        return status != null && !STATUS_SUCCESS.equalsIgnoreCase(status);
    }

    /**
     * Code 401 or 403.
     */
    public boolean isAuthorizationError() {
        int code = response.optInt("code");
        return code == 401 || code == 403;
    }

    /**
     * The "data" object, or an empty object when data is missing or is not an object.
     */
    public JSONObject getData() {
        JSONObject data = response.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    /**
     * The "data" array, or an empty array when data is missing or is not an array. The flag only
     * selects this overload.
     */
    public JSONArray getData(boolean array) {
        JSONArray data = response.optJSONArray("data");
        return data != null ? data : new JSONArray();
    }

    /**
     * The "title", or "Error" when there is none.
     */
    public String getErrorTitle() {
        return getString("title", "Error");
    }

    /**
     * The "message", or "" when there is none.
     */
    public String getErrorMessage() {
        return getString("message", "");
    }

    private String getString(String key, String fallback) {
        if (response.isNull(key)) {
            return fallback;
        }
        return response.optString(key, fallback);
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
