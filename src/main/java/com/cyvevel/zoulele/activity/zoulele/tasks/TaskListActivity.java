/*
 * Routed entry for "/task/home" that shows the tab-based task list. A missing login opens the
 * login route, but the screen is still built underneath it. The activity then hosts a single
 * TaskListFragment and turns off swipe-to-go-back.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.RouterUtils;

@Route(path = "/task/home")
public class TaskListActivity extends BaseActivity{
    private TaskListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        // There is no return here, so the fragment below is still created and shown behind the
        // login page.
        if (!ZouleleUser.isUserLoggedIn()) {
            RouterUtils.open("/user/login");
        }
        GlobalApp.setWhiteThemeColor(this);

        fragment = new TaskListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // The fragment is tagged with its simple class name, so it can later be found by that tag.
        tx.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        tx.commitAllowingStateLoss();
        // This runs the commit at once, so the fragment is attached before onCreate returns.
        fm.executePendingTransactions();

        // 禁用滑动返回
        setSwipeBackEnable(false);
    }
}
