/*
 * Supplies the imageUrl binding, which loads a picture into an ImageView through Glide. The load
 * is tied to the fragment given at construction, and a placeholder drawable is shown while it
 * loads.
 */
package com.cyvevel.zoulele.binding;

import android.databinding.BindingAdapter;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.R;

import javax.inject.Inject;

public class ItemDataBindingAdapters {
    final Fragment fragment;

    @Inject
    public ItemDataBindingAdapters(Fragment fragment) {
        this.fragment = fragment;
    }

    @BindingAdapter("imageUrl")
    public void bindImage(ImageView imageView, String url) {
        // Any exception from starting the load is caught and ignored, so it never propagates into
        // the binding pass.
        try {
            Glide.with(fragment).load(url).apply(new RequestOptions().placeholder(R.drawable.ic_icon_placeholder)).into(imageView);
        } catch (Exception e) {

        }
    }

}
