package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import javax.inject.Inject;

/**
 * Built by Dagger for UserInfoViewModel, which never asks it for anything.
 */
public class UserInfoRepository {

    private final NetworkService networkService;

    /**
     * Dagger builds it through UserInfoRepository_Factory.
     */
    @Inject
    public UserInfoRepository(NetworkService networkService) {
        this.networkService = networkService;
    }
}
