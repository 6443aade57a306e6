/*
 * Holds the data part of a response whose shared base fields come from BaseAPIResponse. The outer
 * object exposes one AdData, and AdData carries strings and ints through plain getters and setters
 * with no checks.
 */
package com.cyvevel.zoulele.api.data.zoulele.ad;

import com.cyvevel.zoulele.api.BaseAPIResponse;

public class AdEyeResponse extends BaseAPIResponse {


    /**
     * Has a getter but no setter, so it is filled by whatever populates the response object
     * directly, and getData returns null until then.
     */
    private AdData data;

    public AdData getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing AdEyeResponse
     * and cannot be built without one.
     */
    public class AdData {
        private String type;
        private int ad_type;
        private String position_id;
        private int ad_time_out;
        private String net_position_id;
        private String back_postion_id;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public String getPosition_id() {
            return position_id;
        }

        public void setPosition_id(String position_id) {
            this.position_id = position_id;
        }

        public String getNet_position_id() {
            return net_position_id;
        }

        public void setNet_position_id(String net_position_id) {
            this.net_position_id = net_position_id;
        }

        public int getAd_time_out() {
            return ad_time_out;
        }

        public void setAd_time_out(int ad_time_out) {
            this.ad_time_out = ad_time_out;
        }

        public String getBack_postion_id() {
            return back_postion_id;
        }

        public void setBack_postion_id(String back_postion_id) {
            this.back_postion_id = back_postion_id;
        }
    }
}
