/*
 * Login reply: the shared status envelope plus a new-user flag, user id and a data string.
 */
package com.cyvevel.zoulele.api;

public class AuthQuickAppResponse extends BaseAPIResponse {

    public boolean isNewUser;

    public int userId;

    public String data;


}
