/*
 * Response model for an ad configuration. Its data holds an ad type and an AdDataInfo carrying
 * several position ids plus a type string. Fields are private, use the JSON key spellings, and are
 * reached through getters and setters.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;

public class AdResponse extends BaseAPIResponse {

    /**
     * Stays null unless the response or setData supplies it, so check it before calling
     * getAd_info.
     */
    private AdData data;

    public AdData getData() {
        return data;
    }

    public void setData(AdData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one outside parsing requires an enclosing AdResponse
     * instance.
     */
    public class AdData {
        private int ad_type;

        private AdDataInfo ad_info;

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public AdDataInfo getAd_info() {
            return ad_info;
        }

        public void setAd_info(AdDataInfo ad_info) {
            this.ad_info = ad_info;
        }
    }

    /**
     * Also a non-static inner class. It groups separate position ids by usage (image, video,
     * inter, net, plain), and any of them may be null if not sent.
     */
    public class AdDataInfo{
        private String img_position_id;
        private String video_position_id;
        private String inter_position_id;
        private String position_id;
        private String type;
        private String net_position_id;

        public String getImg_position_id() {
            return img_position_id;
        }

        public void setImg_position_id(String img_position_id) {
            this.img_position_id = img_position_id;
        }

        public String getPosition_id() {
            return position_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
        }

        public String getVideo_position_id() {
            return video_position_id;
        }

        public void setVideo_position_id(String video_position_id) {
            this.video_position_id = video_position_id;
        }

        public String getInter_position_id() {
            return inter_position_id;
        }

        public void setInter_position_id(String inter_position_id) {
            this.inter_position_id = inter_position_id;
        }

        public String getNet_position_id() {
            return net_position_id;
        }

        public void setNet_position_id(String net_position_id) {
            this.net_position_id = net_position_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
