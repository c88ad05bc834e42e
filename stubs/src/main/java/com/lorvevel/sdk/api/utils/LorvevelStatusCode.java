// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the result code of a request.
package com.lorvevel.sdk.api.utils;

public enum LorvevelStatusCode {
    STATUS_SUCCESS(0, "success"),
    STATUS_FAIL(1, "fail"),
    STATUS_CANCEL(2, "cancel"),
    STATUS_TIMEOUT(3, "timeout");

    private final int value;
    private final String description;

    LorvevelStatusCode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
