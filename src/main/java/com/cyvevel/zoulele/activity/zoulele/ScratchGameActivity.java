/*
 * Hosts the scratch game by placing a new ScratchGameFragment into this activity's fragment
 * container. onCreate sets the layout and, on Android M and later, makes the status bar
 * transparent and lets content draw under it. It then commits the fragment at once and turns off
 * swipe-back for this screen.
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
import com.cyvevel.zoulele.activity.zoulele.fragment.ScratchGameFragment;
import com.cyvevel.zoulele.base.BaseActivity;

@Route(path = "/scratch/game")
public class ScratchGameActivity extends BaseActivity {

    private ScratchGameFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_game);
        try {
            // The inner check means only M and later reach the styling, so Lollipop-only devices
            // keep their default status bar; any exception here is ignored so the fragment still
            // loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception ex) {
        }
        fragment = new ScratchGameFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so recreating the activity shows
        // one game fragment, tagged with the class's simple name.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        // This commit is allowed even after state was saved, and executePendingTransactions runs
        // it right away, so the fragment is attached before onCreate returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        setSwipeBackEnable(false);
    }

}
