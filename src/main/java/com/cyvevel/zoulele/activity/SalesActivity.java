/*
 * Shows a SalesFragment inside fragment_container. On each creation it applies the white theme
 * color, then replaces whatever the container holds with a new SalesFragment tagged by its simple
 * class name.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.fragment.SalesFragment;
import com.cyvevel.zoulele.util.GlobalApp;

@Route(path = "/base/sales")
public class SalesActivity extends BaseActivity {
    private SalesFragment fragment;
    private View mMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        GlobalApp.setWhiteThemeColor(this);
        mMainView = findViewById(R.id.fragment_container);
        fragment = new SalesFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        // The commit is allowed even after state has been saved. executePendingTransactions then
        // runs the replace right away, so the fragment is attached before onCreate returns.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }
}
