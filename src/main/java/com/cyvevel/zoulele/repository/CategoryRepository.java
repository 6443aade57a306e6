/*
 * Loads categories for a grade over the network and posts each outcome as a Resource to one shared
 * LiveData. Every getCats call enqueues a fresh request and returns the same LiveData. If calls
 * for different grades overlap, their results arrive on one stream in the order the responses
 * complete, and the last one wins.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.AppExecutors;
import com.cyvevel.zoulele.api.CategoryResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryRepository {
    final MutableLiveData<Resource<CategoryResponse>> liveData = new MutableLiveData<>();

    private final AppExecutors appExecutors;

    private final NetworkService networkService;

    @Inject
    public CategoryRepository(AppExecutors appExecutors, NetworkService networkService) {
        this.appExecutors = appExecutors;
        this.networkService = networkService;
    }

    public LiveData<Resource<CategoryResponse>> getCats(int grade) {
        networkService.getCats(grade).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // A non-200 response and a network failure both post ERROR with null data and an
                // empty message, so observers cannot tell the two apart.
                if(response.code() != 200) {
                    liveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    liveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                liveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return liveData;
    }
}
