/*
 * Connects IdiomGameFragment's seven @BindView fields to their views and later releases them.
 * ButterKnife.bind in the fragment's onCreateView creates this binder; the constructor looks up
 * each id in the inflated view and assigns it with the expected type, and unbind sets every field
 * back to null.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvevel.zoulele.R;

public class IdiomGameFragment_ViewBinding implements Unbinder {
    private IdiomGameFragment target;

    @UiThread
    public IdiomGameFragment_ViewBinding(IdiomGameFragment target, View source) {
        this.target = target;

        // Each lookup needs the id present in source with this type, and the quoted text names the
        // field in the error raised otherwise.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'mIvBack'", ImageView.class);
        target.topicsRecycler = Utils.findRequiredViewAsType(source, R.id.topics_view, "field 'topicsRecycler'", RecyclerView.class);
        target.remain_time_tv = Utils.findRequiredViewAsType(source, R.id.remain_time_tv, "field 'remain_time_tv'", TextView.class);
        target.idiom_answer_right_tv = Utils.findRequiredViewAsType(source, R.id.idiom_answer_right_tv, "field 'idiom_answer_right_tv'", TextView.class);
        target.optionsRecycler = Utils.findRequiredViewAsType(source, R.id.chose_text_container, "field 'optionsRecycler'", RecyclerView.class);
        target.idiom_answer_bottom_ad_container = Utils.findRequiredViewAsType(source, R.id.idiom_answer_bottom_ad_container, "field 'idiom_answer_bottom_ad_container'", FrameLayout.class);
        target.rule_btn = Utils.findRequiredViewAsType(source, R.id.rule_btn, "field 'rule_btn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IdiomGameFragment target = this.target;
        // A null target means unbind already ran, so a second call throws rather than touching the
        // fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.topicsRecycler = null;
        target.remain_time_tv = null;
        target.idiom_answer_right_tv = null;
        target.optionsRecycler = null;
        target.idiom_answer_bottom_ad_container = null;
        target.rule_btn = null;
    }
}
