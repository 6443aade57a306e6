/*
 * Contract for a method pair that encrypts a string and decrypts it back.
 */
package com.cyvevel.zoulele.base.ads.helper;

public interface SecurityHelper {

    /**
     * 加密
     *
     * @return 加密后的数据
     */
    String desEncrypt(String content);

    /**
     * 解密
     */
    String desDecrypt(String encrypt);
}
