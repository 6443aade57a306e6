// Stands in for Tencent GDT's ADSize (com.qq.e, vendor-hosted): the size, in dp, asked of an express ad.
package com.qq.e.ads.nativ;

/**
 * The SDK's ADSize also offers full-width and auto-height constants; this stub has none.
 */
public class ADSize {

    final int mWidth;
    final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
