/*
 * Fetches a page of orders within a time range and posts the outcome as a Resource to one
 * LiveData, which every orders call returns. The request runs asynchronously, so the returned
 * LiveData keeps its previous value, or none, until the callback posts SUCCESS on HTTP 200 or
 * ERROR otherwise.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.OrdersApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersRepository {
    final MutableLiveData<Resource<OrdersApiResponse>> liveData = new MutableLiveData<>();

    private final NetworkService networkService;

    @Inject
    public OrdersRepository(NetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * begin_timestamp and end_date are forwarded as strings without parsing or checks, so their
     * format must be what NetworkService.orders expects.
     */
    public LiveData<Resource<OrdersApiResponse>> orders(int nextPage, String begin_timestamp, String end_date) {
        networkService.orders(nextPage, begin_timestamp, end_date).enqueue(new Callback<OrdersApiResponse>() {
            @Override
            public void onResponse(Call<OrdersApiResponse> call, Response<OrdersApiResponse> response) {
                if(response.code() != 200) {
                    liveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    liveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<OrdersApiResponse> call, Throwable t) {
                liveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return liveData;
    }
}
