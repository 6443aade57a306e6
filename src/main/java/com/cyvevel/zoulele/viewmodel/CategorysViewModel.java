/*
 * Loads categories for the public tid field. Callers set tid and then call fetchData, which
 * replaces resource with a LiveData from CategoryRepository.getCats. getResource returns what the
 * last fetch produced.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.CategoryResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.CategoryRepository;

import javax.inject.Inject;

public class CategorysViewModel extends ViewModel {
    private CategoryRepository categoryRepository;

    private LiveData<Resource<CategoryResponse>> resource;
    /**
     * Read only when fetchData runs, so a new value takes effect on the next fetch.
     */
    public int tid;

    @Inject
    public CategorysViewModel(CategoryRepository categoryRepository) {
        this.categoryRepository = categoryRepository;
    }

    public void fetchData() {
        resource = categoryRepository.getCats(tid);
    }

    public LiveData<Resource<CategoryResponse>> getResource() {
        return resource;
    }
}
