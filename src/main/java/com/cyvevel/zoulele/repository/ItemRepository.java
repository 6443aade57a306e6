/*
 * Fetches product images and item details, each through its own LiveData so the two kinds of
 * result never mix. getItem and getDetailItem each enqueue an asynchronous request and return
 * their LiveData at once. The callback later posts SUCCESS with the body for status 200, or ERROR
 * with null data otherwise. Repeated calls to one method share its LiveData, so the response that
 * completes last wins.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.api.ItemDetailResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ProductImageResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemRepository {
    /**
     * Receives only getItem image results; getDetailItem writes to detailItemLiveData instead.
     */
    final MutableLiveData<Resource<ProductImageResponse>> liveData = new MutableLiveData<>();
    final MutableLiveData<Resource<ItemDetailResponse>> detailItemLiveData = new MutableLiveData<>();

    private final NetworkService networkService;

    @Inject
    public ItemRepository(NetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * isCache is passed straight to NetworkService.getItemImages; how it changes the request is
     * decided there.
     */
    public LiveData<Resource<ProductImageResponse>> getItem(String id, boolean isCache) {
        networkService.getItemImages(id, isCache).enqueue(new Callback<ProductImageResponse>() {
            @Override
            public void onResponse(Call<ProductImageResponse> call, Response<ProductImageResponse> response) {
                if(response.code() != 200) {
                    liveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    liveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ProductImageResponse> call, Throwable t) {
                liveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return liveData;
    }

    /**
     * Posts only to detailItemLiveData, so observers of getItem's LiveData are not notified by
     * detail requests.
     */
    public LiveData<Resource<ItemDetailResponse>> getDetailItem(String itemId, int type) {
        networkService.getDetailItem(itemId, type).enqueue(new Callback<ItemDetailResponse>() {
            @Override
            public void onResponse(Call<ItemDetailResponse> call, Response<ItemDetailResponse> response) {
                if(response.code() != 200) {
                    detailItemLiveData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    detailItemLiveData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ItemDetailResponse> call, Throwable t) {
                detailItemLiveData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });
        return detailItemLiveData;
    }
}
