/*
 * Shows a web page from the IBX SDK inside a white-themed activity, with the page address passed
 * in as the "url" extra. start builds and launches the intent, and onCreate reads the extra back.
 * onCreate initialises the SDK with the application object on every creation, then adds the
 * fragment only on a fresh launch.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.aiyingli.ibxmodule.IBXFragment;
import com.aiyingli.ibxmodule.IBXSdk;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.util.GlobalApp;

public class AiBianxianH5FragmentActivity extends BaseActivity {

    /**
     * The url is stored under "url", the key onCreate reads; a null url passes through unchanged
     * to IBXFragment.getInstance.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, AiBianxianH5FragmentActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApp.setWhiteThemeColor(this);

        setContentView(R.layout.activity_ai_bianxian_h5_fragment);

        IBXSdk.getInstance().initApplication(PeaApp.getApp());

        // After recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }
        String url = getIntent().getStringExtra("url");
        IBXFragment ibxFragment = IBXFragment.getInstance(url);

        FragmentTransaction tx = getFragmentManager().beginTransaction();
        tx.add(R.id.fragment_container,ibxFragment);
        tx.commitAllowingStateLoss();
    }
}
