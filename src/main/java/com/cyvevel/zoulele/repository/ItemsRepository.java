/*
 * Loads item lists and exposes them through two LiveData objects. data holds the browsing queries
 * (the paged list, the theme list, and the moods and sales lists), and searchData holds keyword
 * search results. Each method enqueues an asynchronous request and returns its LiveData
 * immediately. The callback posts SUCCESS with the body on HTTP 200, and ERROR with null data on
 * any other code or on failure. Because four methods share data, an observer sees whichever of
 * those requests completed last.
 */
package com.cyvevel.zoulele.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.cyvevel.zoulele.api.ItemResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemsRepository {
    /**
     * Shared by getItems(page, size, order), getThemeItems, getMoodsItems and getSalesItems. For
     * example, calling getSalesItems after getItems overwrites the paged result if the sales
     * response lands later.
     */
    final MutableLiveData<Resource<ItemResponse>> data = new MutableLiveData<>();
    /**
     * Written only by the keyword overload of getItems, so search results never disturb the
     * browsing lists held in data.
     */
    final MutableLiveData<Resource<ItemResponse>> searchData = new MutableLiveData<>();

    private final NetworkService networkService;

    @Inject
    public ItemsRepository(NetworkService networkService) {
        this.networkService = networkService;
    }

    /**
     * Paging arguments are forwarded unchanged. Each page's response replaces the previous value
     * instead of adding to it, so collecting pages together is left to the observer.
     */
    public LiveData<Resource<ItemResponse>> getItems(int page, int size, String order) {
        networkService.getItems(page, size, order).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if(response.code() != 200) {
                    data.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    data.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                data.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return data;
    }

    /**
     * Same flow as the paged getItems but limited to a theme. Since it also posts to data, a
     * pending plain getItems response can replace a theme result.
     */
    public LiveData<Resource<ItemResponse>> getThemeItems(int themeId, int page, int size, String order) {
        networkService.getThemeItems(themeId, page, size, order).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if(response.code() != 200) {
                    data.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    data.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                data.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return data;
    }

    /**
     * Takes no parameters and still posts to data, sharing it with the paged and theme lists.
     */
    public LiveData<Resource<ItemResponse>> getMoodsItems() {
        networkService.getMoodsItems().enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if(response.code() != 200) {
                    data.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    data.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                data.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return data;
    }

    public LiveData<Resource<ItemResponse>> getSalesItems() {
        networkService.getSalesItems().enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if(response.code() != 200) {
                    data.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    data.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                data.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return data;
    }

    /**
     * The search overload, told apart from the paged getItems only by its parameter list. It is
     * the only method that posts to searchData.
     */
    public LiveData<Resource<ItemResponse>> getItems(String keyword, String sort, int order, String subSort, boolean noStock) {
        networkService.getItems(keyword, sort, order, subSort, noStock).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if(response.code() != 200) {
                    searchData.postValue(new Resource<>(Status.ERROR, null, ""));
                } else {
                    searchData.postValue(new Resource<>(Status.SUCCESS, response.body(), ""));
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                searchData.postValue(new Resource<>(Status.ERROR, null, ""));
            }
        });

        return searchData;
    }
}
