/*
 * Keeps a paged fans query. The first-page and next-page methods both go through fans, which
 * stores the page number and replaces resource with the LiveData from FansRepository.fans.
 * getResource has to be read again after each fetch, since the field is swapped rather than
 * updated.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.data.FansApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.FansRepository;

import javax.inject.Inject;

public class FansViewModel extends ViewModel {
    private LiveData<Resource<FansApiResponse>> resource;
    private int page = 1;
    private FansRepository fansRepository;

    @Inject
    public FansViewModel(FansRepository fansRepository) {
        this.fansRepository = fansRepository;
    }

    public void init() {
        fetchFirstPageData();
    }

    public void fetchFirstPageData() {
        fans(1);
    }

    public void fetchNextPageData() {
        // Advances from the last requested page, so after page 2 this asks for page 3.
        fans(page + 1);
    }

    public void fans(int page) {
        this.page = page;
        resource = fansRepository.fans(page);
    }

    public LiveData<Resource<FansApiResponse>> getResource() {
        return resource;
    }
}
