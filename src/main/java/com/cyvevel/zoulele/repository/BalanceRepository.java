/*
 * Fetches balance info for a type and publishes the outcome as a Resource on one LiveData owned by
 * the repository. Each balanceInfo call enqueues a new asynchronous request and returns that same
 * LiveData. Observers therefore see the latest result from any call, not only from their own.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.BalanceApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceRepository {
    final MutableLiveData<Resource<BalanceApiResponse>> liveData = new MutableLiveData<>();

    private final NetworkService networkService;

    @Inject
    public BalanceRepository(NetworkService networkService) {
        this.networkService = networkService;
    }

    public LiveData<Resource<BalanceApiResponse>> balanceInfo(int type) {
        networkService.balanceInfo(type).enqueue(new Callback<BalanceApiResponse>() {
            @Override
            public void onResponse(Call<BalanceApiResponse> call, Response<BalanceApiResponse> response) {
                // Only status 200 counts as success. Any other code, even 201 or 204, posts ERROR
                // with null data, just as a transport failure does, and the message is always
                // empty.
                if(response.code() != 200) {
                    liveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    liveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<BalanceApiResponse> call, Throwable t) {
                liveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });
        return liveData;
    }
}
