/*
 * Serves one item through two independent LiveData slots. fetchData(String, boolean) fills
 * resource through ItemRepository.getItem, read by getItem. fetchData(String, int) fills
 * itemResource through getDetailItem, read by getDetailItem. The type of the second argument picks
 * the overload, so passing a boolean or an int decides which slot changes.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.ItemDetailResponse;
import com.cyvevel.zoulele.api.ProductImageResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.ItemRepository;

import javax.inject.Inject;

public class ItemViewModel extends ViewModel {

    private ItemRepository itemsRepo;

    private LiveData<Resource<ProductImageResponse>> resource;
    private LiveData<Resource<ItemDetailResponse>> itemResource;

    @Inject
    public ItemViewModel(ItemRepository itemsRepo) {
        this.itemsRepo = itemsRepo;
    }

    public void fetchData(String itemId, boolean isNeedLoadProductInfo) {
        // Replaces only resource. itemResource keeps its earlier value.
        resource = itemsRepo.getItem(itemId, isNeedLoadProductInfo);
    }

    public void fetchData(String itemId, int id) {
        itemResource = itemsRepo.getDetailItem(itemId, id);
    }

    public LiveData<Resource<ProductImageResponse>> getItem() {
        return resource;
    }

    public LiveData<Resource<ItemDetailResponse>> getDetailItem() {
        return itemResource;
    }
}
