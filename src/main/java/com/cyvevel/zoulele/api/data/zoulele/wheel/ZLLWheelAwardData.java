package com.cyvevel.zoulele.api.data.zoulele.wheel;

import java.io.Serializable;

/**
 * One prize slot on the wheel; only its image is drawn.
 */
public class ZLLWheelAwardData implements Serializable {

    private String img;

    /**
     * Returns null when the reply gives no image.
     */
    public String getImg() {
        return img;
    }
}
