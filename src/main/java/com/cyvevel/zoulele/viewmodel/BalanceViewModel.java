/*
 * Keeps a paged balance query. fetchFirstPageData and fetchNextPageData both go through fans,
 * which records the page and replaces resource with a new LiveData from
 * BalanceRepository.balanceInfo. Because each fetch swaps the field, getResource has to be read
 * again after every fetch.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.data.BalanceApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.BalanceRepository;

import javax.inject.Inject;

public class BalanceViewModel extends ViewModel {
    private LiveData<Resource<BalanceApiResponse>> resource;
    /**
     * The last page that was requested, starting at 1.
     */
    private int page = 1;
    private BalanceRepository balanceRepository;

    @Inject
    public BalanceViewModel(BalanceRepository balanceRepository) {
        this.balanceRepository = balanceRepository;
    }

    public void init() {
        fetchFirstPageData();
    }

    public void fetchFirstPageData() {
        fans(1);
    }

    public void fetchNextPageData() {
        // The next page is computed from the stored page: after fans(3) this requests page 4,
        // whatever the earlier load returned.
        fans(page + 1);
    }

    public void fans(int page) {
        this.page = page;
        resource = balanceRepository.balanceInfo(page);
    }

    public LiveData<Resource<BalanceApiResponse>> getResource() {
        return resource;
    }
}
