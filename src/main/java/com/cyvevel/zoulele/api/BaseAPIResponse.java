/*
 * Shared reply envelope of a numeric status and message text, extended by other response classes.
 */
package com.cyvevel.zoulele.api;

public class BaseAPIResponse {

    public int status;

    public String msg;

}
