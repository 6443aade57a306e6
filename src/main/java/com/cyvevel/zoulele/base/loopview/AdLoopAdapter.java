/*
 * Banner adapter whose page views are ImageViews filled by Glide from each item's URL. The
 * constructor hands the context, ad list and pager to BaseLoopAdapter.
 */
package com.cyvevel.zoulele.base.loopview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.util.GlobalApp;

import java.util.List;

public class AdLoopAdapter extends BaseLoopAdapter {

    @Override
    public View instantiateItemView(String imgUrl, int position) {
        // Each call builds a fresh full-size view with a light grey background, so a page with an
        // empty URL still shows as a grey block.
        ImageView imageView = new ImageView(mContext);
        //设置图片的背景色
        imageView.setBackgroundColor(GlobalApp.getApp().getResources().getColor(R.color.color_e7e7e7));
        //child view 居中显示
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        //如果是网络图片
        if (!TextUtils.isEmpty(imgUrl)){
            // The placeholder shows while the image loads. An exception thrown when starting the
            // load, for example Glide.with on a destroyed activity, is swallowed and the page
            // stays grey.
            try {
                Glide.with(mContext).load(imgUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_icon_placeholder)
                        .centerCrop())
                        .into(imageView);
            }catch (Exception e){
            }
        }

        return imageView;
    }

    public AdLoopAdapter(Context context, List<Ads> adsUrls, ViewPager vp) {
        super(context, adsUrls, vp);
    }
}
