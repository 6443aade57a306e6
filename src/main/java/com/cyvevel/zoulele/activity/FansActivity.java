/*
 * Hosts FansFragment the same way: a fresh fragment replaces whatever sits in fragment_container
 * under its simple class name. The transaction is committed allowing state loss and then executed
 * immediately, so the fragment exists when onCreate ends.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.fragment.FansFragment;
import com.cyvevel.zoulele.util.GlobalApp;

@Route(path = "/user/fans")
public class FansActivity extends BaseActivity {
    private FansFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        GlobalApp.setWhiteThemeColor(this);

        fragment = new FansFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        // Without this the commit would only be queued, and the fragment would be attached on a
        // later main-thread pass.
        fm.executePendingTransactions();
    }
}
