/*
 * Paged item list whose query is chosen from public fields at fetch time. Callers set cid, tid,
 * cat, sort, keyword and onlyShowCoupon, then call init, fetchFirstPageData or fetchNextPageData.
 * Each of these ends in fetchDataWithPage, which picks one of three ItemsRepository queries. Mood
 * and sales lists go into separate unpaged fields with their own getters.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.ItemResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.ItemsRepository;

import javax.inject.Inject;

public class ItemsViewModel extends ViewModel {

    private ItemsRepository itemsRepo;

    private LiveData<Resource<ItemResponse>> resource;
    private LiveData<Resource<ItemResponse>> moodsResource;
    private LiveData<Resource<ItemResponse>> salesResource;

    /**
     * A tid of 0 selects the plain category query. Any nonzero value sends page fetches to the
     * theme query unless keyword is set.
     */
    public int cid, tid;
    public String cat, sort, keyword;

    /**
     * Set before the repository call, so fetchNextPageData after page 2 always asks for page 3.
     */
    private int page = 1;
    public boolean onlyShowCoupon;

    @Inject
    public ItemsViewModel(ItemsRepository itemsRepo) {
        this.itemsRepo = itemsRepo;
    }

    public void init() {
        fetchFirstPageData();
    }

    public void fetchFirstPageData() {
        fetchDataWithPage(1);
    }

    public void fetchNextPageData() {
        fetchDataWithPage(page + 1);
    }

    /**
     * A non-null keyword takes priority, and even an empty string counts: with keyword "a" and tid
     * 5, the keyword search runs and tid is ignored. The final plain query uses only cid, p and
     * sort, ignoring cat and onlyShowCoupon.
     */
    public void fetchDataWithPage(int p) {
        page = p;
        if (keyword != null) {
            resource = itemsRepo.getItems(keyword, cat, p, sort, onlyShowCoupon);
            return;
        }
        if (tid != 0) {
            resource = itemsRepo.getThemeItems(tid, cid, p, sort);
            return;
        }
        resource = itemsRepo.getItems(cid, p, sort);
    }

    public void fetchMoodsData() {
        moodsResource = itemsRepo.getMoodsItems();
    }

    public void fetchSalesData() {
        salesResource = itemsRepo.getSalesItems();
    }

    public LiveData<Resource<ItemResponse>> getItems() {
        return resource;
    }

    public LiveData<Resource<ItemResponse>> getMoodsItems() {
        return moodsResource;
    }

    public LiveData<Resource<ItemResponse>> getSalesItems() {
        return salesResource;
    }
}
