/*
 * Hosts the wheel game by placing a new WheelGameFragment into this activity's fragment container.
 * onCreate sets the layout and, on Android M and later, makes the status bar transparent and lets
 * content draw under it. It then commits the fragment at once; unlike the scratch screen,
 * swipe-back is left as the base activity sets it.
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
import com.cyvevel.zoulele.activity.zoulele.fragment.WheelGameFragment;
import com.cyvevel.zoulele.base.BaseActivity;

@Route(path = "/wheel/game")
public class WheelGameActivity extends BaseActivity {

    private WheelGameFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_game);
        try {
            // Only M and later pass both checks, so Lollipop-only devices keep the default status
            // bar; exceptions are ignored so the game still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception ex) {
        }
        fragment = new WheelGameFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace clears whatever fragment the container holds, so a recreated activity ends up
        // with a single wheel fragment tagged by its simple class name.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        // The commit may happen after state is saved, and executePendingTransactions runs it
        // immediately so the fragment exists once onCreate finishes.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

}
