/*
 * Shows IdiomGameFragment in a screen that draws under a transparent status bar. onCreate sets the
 * layout, adjusts the window on newer API levels and attaches the fragment synchronously.
 */
package com.cyvevel.zoulele.activity.zoulele;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;

@Route(path = "/idiom/game")
public class IdiomGameActivity extends BaseActivity {

    private IdiomGameFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiom_game);
        //状态栏透明和间距处理
        try {
            // The nested checks mean only API 23 and above are changed; 21 and 22 keep the default
            // status bar. Any exception from the window calls is ignored so setup continues.
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception e) {}
        // A new fragment is created on every onCreate, including after recreation, and replace
        // swaps out any restored one in the container.
        fragment = new IdiomGameFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
