/*
 * Holds one shared constant: the charset name for UTF-8.
 */
package com.cyvevel.zoulele.net;

public class RequestParams{

    public static final String UTF_8 = "utf-8";
}
