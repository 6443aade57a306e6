package com.cyvevel.zoulele.pojo;

/**
 * A loaded value together with its load status and a message.
 */
public class Resource<T> {

    public final Status status;

    /**
     * Null on error, and also when a successful reply had no body.
     */
    public final T data;

    /**
     * SmsCodeRepository always passes an empty string here, on success and on error.
     */
    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }
}
