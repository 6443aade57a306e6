/*
 * Requests an SMS code. codeSend passes the phone string to SmsCodeRepository.codeSend and stores
 * the returned LiveData, which getResource exposes. Each call replaces the field, so getResource
 * has to be read again after every send.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.SmsCodeRepository;

import javax.inject.Inject;

public class SmsCodeViewModel extends ViewModel {
    private SmsCodeRepository smsCodeRepository;

    private LiveData<Resource<BaseAPIResponse>> resource;

    @Inject
    public SmsCodeViewModel(SmsCodeRepository smsCodeRepository) {
        this.smsCodeRepository = smsCodeRepository;
    }

    public void codeSend(String phone) {
        resource = smsCodeRepository.codeSend(phone);
    }

    public LiveData<Resource<BaseAPIResponse>> getResource() {
        return resource;
    }
}
