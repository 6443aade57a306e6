/*
 * Error that doubles as a Gson-mapped server reply, so it travels through IOException paths.
 * HandlerExceptionUtils compares err_code with the two code constants.
 */
package com.cyvevel.zoulele.base.util;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

public class ApiError extends IOException {
    public  static final String SESSION_ERROR = "2";
    public  static final String USER_ERROR = "100";


    @SerializedName("success")
    public boolean success = true;
    @SerializedName("message")
    public String message;
    @SerializedName("err_msg")
    public String err_msg;
    @SerializedName("err_code")
    public String err_code;

}
