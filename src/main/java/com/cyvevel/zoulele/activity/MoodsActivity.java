/*
 * Screen for the /base/moods route that shows a MoodsFragment in activity_moods' fragment
 * container and does nothing else.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.fragment.MoodsFragment;
import com.cyvevel.zoulele.util.GlobalApp;

@Route(path = "/base/moods")
public class MoodsActivity extends BaseActivity{
    private MoodsFragment fragment;
    private View mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moods);
        GlobalApp.setWhiteThemeColor(this);


        mMainView = findViewById(R.id.fragment_container);
        fragment = new MoodsFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is tagged with its class name so it can be looked up later.
        // commitAllowingStateLoss still commits if the state is already saved, and
        // executePendingTransactions attaches the fragment before onCreate returns. On recreation
        // a fresh fragment replaces the restored one.
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }



}
