/*
 * Requests a page of fans and posts the result as a Resource to a single LiveData held by the
 * repository. fans returns that LiveData right after enqueueing, before the response arrives, so
 * callers must observe it rather than read its value at once. A later page replaces the earlier
 * value instead of being appended to it.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.FansApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FansRepository {
    final MutableLiveData<Resource<FansApiResponse>> liveData = new MutableLiveData<>();

    private final NetworkService networkService;

    @Inject
    public FansRepository(NetworkService networkService) {
        this.networkService = networkService;
    }

    public LiveData<Resource<FansApiResponse>> fans(int nextPage) {
        networkService.fans(nextPage).enqueue(new Callback<FansApiResponse>() {
            @Override
            public void onResponse(Call<FansApiResponse> call, Response<FansApiResponse> response) {
                // Only 200 is treated as success. An HTTP error posts ERROR with null data, the
                // same as a network failure in onFailure.
                if(response.code() != 200) {
                    liveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    liveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<FansApiResponse> call, Throwable t) {
                liveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });
        return liveData;
    }
}
