/*
 * User profile response with identity, income map, authority flags, fan count, invitation code,
 * login state, balance and account flags. All fields are public and named as the JSON keys.
 */
package com.cyvevel.zoulele.api.data;

import com.cyvevel.zoulele.api.BaseAPIResponse;

import java.util.Map;

public class UserInfoApiResponse extends BaseAPIResponse {
    public int userId;
    public String nick;
    public String avatar;

    /**
     * Untyped map, so values need casting by the reader.
     */
    public Map<String, Object> incomeData;
    public UserAuthorityData authorityData;

    public int fansCount; // 粉丝数量

    public String invitationCode; // 邀请码


    public boolean is_login;
    public int balanceMoney;
    public boolean hasSpecialId;
    public boolean hasRelationId;


    public int unShipCount;
    public int userType;
}
