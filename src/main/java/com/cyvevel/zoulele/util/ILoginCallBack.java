package com.cyvevel.zoulele.util;

import com.cyvevel.zoulele.api.data.AuthOpenAppModel;

/**
 * What a login screen does for LoginManager: show the code countdown, show or hide its loading
 * state, and take the server's answer to a WeChat authorization.
 */
public interface ILoginCallBack extends ITimerCallBack {

    void showLoading(String text);

    void dissmissLoading();

    /**
     * model is the raw response body, so it is null when the server sent none.
     */
    void getOpenAuthSuccess(AuthOpenAppModel model);
}
