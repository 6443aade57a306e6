/*
 * Screen routed at /cat/sub that reads a category id and title from its intent extras. It then
 * hosts a CategoryFragment built from them in fragment_container.
 */
package com.cyvevel.zoulele.home.category;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.util.GlobalApp;

@Route(path = "/cat/sub")
public class CategoryActivity extends BaseActivity {

    private View mMainView;

    int id;
    String title;

    private CategoryFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalApp.setWhiteThemeColor(this);

        String strId = getIntent().getStringExtra("id");

        // The id extra is read as a string: a missing one becomes 0, while a non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        id = Integer.valueOf(strId == null ? "0" : strId);
        title = getIntent().getStringExtra("title");

        // Falls back to the "name" extra when "title" is missing or empty.
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("name");
        }

        setContentView(R.layout.activity_category);
        mMainView = findViewById(R.id.fragment_container);

        fragment = CategoryFragment.newInstance(id, title);
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        // replace rather than add keeps a single fragment in the container; the fragment is tagged
        // with its class's simple name.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
        // commitAllowingStateLoss does not throw if state was already saved, though the change can
        // then be lost on restore; executePendingTransactions runs the commit now rather than on a
        // later main-thread pass.
        fm.executePendingTransactions();
    }
}
