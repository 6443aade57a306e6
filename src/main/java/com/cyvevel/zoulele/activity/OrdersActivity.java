/*
 * Screen for the /order/list route that reads a "cat" intent extra and passes it to an
 * OrdersFragment shown in activity_orders' container.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.fragment.OrdersFragment;
import com.cyvevel.zoulele.util.GlobalApp;

@Route(path = "/order/list")
public class OrdersActivity extends BaseActivity {
    private OrdersFragment fragment;
    private String cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        GlobalApp.setWhiteThemeColor(this);

        // Null when the caller gave no "cat" extra; it is passed on unchanged, so OrdersFragment
        // must handle that.
        cat = getIntent().getStringExtra("cat");

        fragment = new OrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat", cat);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is the class name for later lookup. The transaction is run at once so the
        // fragment is attached when onCreate ends, and it is committed even if the state has
        // already been saved.
        ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

}
