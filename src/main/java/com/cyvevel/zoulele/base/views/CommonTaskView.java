/*
 * Inflates one layout into this horizontal LinearLayout and fills it from a TaskItem in setData.
 * Taps on the row or on its button go to the login route or to the item's url. setData may be
 * called again for a new item; it replaces the texts, the image and both listeners.
 */
package com.cyvevel.zoulele.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.pojo.zoulele.TaskItem;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

/**
 * One daily-task row on the home tab: icon, title, description and a button; a tap opens the
 * task's url, or login when logged out.
 */
public class CommonTaskView extends LinearLayout {
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvButton;

    public CommonTaskView(Context context) {
        this(context, null);
    }

    public CommonTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_task, this, true);
        mIvIcon = findViewById(R.id.iv_task_icon);
        mTvTitle = findViewById(R.id.tv_task_title);
        mTvDesc = findViewById(R.id.tv_task_desc);
        mTvButton = findViewById(R.id.tv_task_button);
    }

    public void setData(TaskItem item) {
        // A failing Glide call is swallowed, which leaves only the icon unset; the texts below are
        // still filled.
        try {
            Glide.with(getContext()).load(item.img).into(mIvIcon);
        } catch (Exception e) {
        }
        MTUtils.setTextViewValue(mTvTitle, item.title);
        MTUtils.setTextViewValue(mTvDesc, item.desc);
        MTUtils.setTextViewValue(mTvButton, item.button_text);

        OnClickListener listener = v -> {
            // Login is checked on each tap, not when the row is bound.
            if (!ZouleleUser.isUserLoggedIn()) {
                RouterUtils.open("/user/login");
            } else {
                URLHandler.openURLString(item.url);
            }
        };
        setOnClickListener(listener);
        mTvButton.setOnClickListener(listener);
    }
}
