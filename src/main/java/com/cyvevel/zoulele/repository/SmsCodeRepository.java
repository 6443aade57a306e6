/*
 * Sends the SMS code request through Retrofit asynchronously and reports the outcome on one
 * LiveData that every codeSend call returns, so an observer also sees the result of each later
 * request.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsCodeRepository {
    final MutableLiveData<Resource<BaseAPIResponse>> liveData = new MutableLiveData<>();

    private final NetworkService networkService;

    @Inject
    public SmsCodeRepository(NetworkService networkService) {
        this.networkService = networkService;
    }

    public LiveData<Resource<BaseAPIResponse>> codeSend(String phone) {
        networkService.codeSend(phone).enqueue(new Callback<BaseAPIResponse>() {
            @Override
            public void onResponse(Call<BaseAPIResponse> call, Response<BaseAPIResponse> response) {
                // Only status 200 counts as success; any other code, even another 2xx, becomes
                // ERROR with no data, and the message is empty on every path.
                if(response.code() != 200) {
                    liveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    liveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<BaseAPIResponse> call, Throwable t) {
                // postValue can be called from any thread and delivers on the main thread.
                liveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });
        return liveData;
    }
}
