/*
 * Authorization response that carries a jump link along with the session, token and uid returned
 * with it.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;

/**
 * 获取授权跳转链接
 */
public class AuthOpenAppModel extends BaseAPIResponse {
    public String link;
    public String session;
    public String token;
    public int uid;
}
