/*
 * Gives data-binding layouts the ItemDataBindingAdapters their instance binding methods need. It
 * builds one adapter for the given fragment and returns that same object on every call.
 */
package com.cyvevel.zoulele.binding;

import android.databinding.DataBindingComponent;
import android.support.v4.app.Fragment;

public class ItemDataBindingComponent implements DataBindingComponent {

    private final ItemDataBindingAdapters adapter;

    public ItemDataBindingComponent(Fragment fragment) {
        adapter = new ItemDataBindingAdapters(fragment);
    }

    @Override
    public ItemDataBindingAdapters getItemDataBindingAdapters() {

        return adapter;
    }
}
