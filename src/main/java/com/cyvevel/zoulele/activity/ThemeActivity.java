/*
 * Opens a topic screen from the /base/theme route. It reads the topic id and title from the intent
 * and places a ThemeV2Fragment built from them into the fragment container.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.fragment.ThemeV2Fragment;
import com.cyvevel.zoulele.util.GlobalApp;

/**
 * 话题
 */

@Route(path = "/base/theme")
public class ThemeActivity extends BaseActivity {

  private ThemeV2Fragment fragment;
  private View mMainView;
  int id;
  String title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_theme);
    GlobalApp.setWhiteThemeColor(this);
    String ids = getIntent().getStringExtra("id");
    // A missing id becomes 0; a non-numeric id makes Integer.valueOf throw NumberFormatException
    // out of onCreate.
    id = Integer.valueOf(ids == null ? "0" : ids);
    title = getIntent().getStringExtra("title");
    // Uses the name extra when no title is given.
    if(TextUtils.isEmpty(title)){
      title = getIntent().getStringExtra("name");
    }

    // This second layout replaces the activity_theme content, so fragment_container is looked up
    // in activity_category.
    setContentView(R.layout.activity_category);
    mMainView = findViewById(R.id.fragment_container);
    fragment = ThemeV2Fragment.newInstance(id,title);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
    // Committing with state loss allowed and then executing pending transactions attaches the
    // fragment before onCreate returns.
    transaction.commitAllowingStateLoss();
    fm.executePendingTransactions();


  }

}
