/*
 * Keeps a paged orders query filtered by the public cat and commerce fields. The first-page and
 * next-page methods route through orders, which stores the page and replaces resource with the
 * LiveData from OrdersRepository.orders. Set both filters before fetching.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.api.data.OrdersApiResponse;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.repository.OrdersRepository;

import javax.inject.Inject;

public class OrdersViewModel extends ViewModel {
    private LiveData<Resource<OrdersApiResponse>> resource;
    private int page = 1;
    private OrdersRepository ordersRepository;
    /**
     * cat and commerce are passed unchanged on every orders call. A change applies from the next
     * request, while paging continues from the stored page.
     */
    public String cat;
    public String commerce;

    @Inject
    public OrdersViewModel(OrdersRepository ordersRepository) {
        this.ordersRepository = ordersRepository;
    }

    public void init() {
        fetchFirstPageData();
    }

    public void fetchFirstPageData() {
        orders(1);
    }

    public void fetchNextPageData() {
        orders(page + 1);
    }

    public void orders(int page) {
        this.page = page;
        resource = ordersRepository.orders(page, cat, commerce);
    }

    public LiveData<Resource<OrdersApiResponse>> getResource() {
        return resource;
    }
}
