/*
 * Holds user info state for a screen. The constructor stores the injected UserInfoRepository, and
 * getResource hands out the resource field as a LiveData of Resource<UserInfoApiResponse>.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.data.UserInfoApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.UserInfoRepository;

import javax.inject.Inject;

public class UserInfoViewModel extends ViewModel {
    private LiveData<Resource<UserInfoApiResponse>> resource;
    private UserInfoRepository userInfoRepository;

    @Inject
    public UserInfoViewModel(UserInfoRepository userInfoRepository) {
        this.userInfoRepository = userInfoRepository;
    }

    /**
     * Returns the field directly and starts no fetch, so callers see only what has been assigned
     * to resource.
     */
    public LiveData<Resource<UserInfoApiResponse>> getResource() {
        return resource;
    }
}
