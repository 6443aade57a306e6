/*
 * Hosts the app's five bottom tabs, showing one cached fragment per tab and keeping the tab bar's
 * selected state in step. onCreate registers with EventBus, wires the tab clicks, restores or
 * picks the starting tab and switches to it. It then hands any deep link in the launch intent to
 * URLHandler and starts the step and notification services. Each tab type maps lazily to a
 * fragment class name, and that map is saved with the selected tab across recreation so earlier
 * fragments can be removed first. Lifecycle listeners are forwarded to the mission web-view
 * fragment once that tab has been shown.
 */
package com.cyvevel.zoulele;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvevel.zoulele.activity.zoulele.IdiomGameFragment;
import com.cyvevel.zoulele.activity.zoulele.tasks.TaskListFragment;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.event.BootSuccessEvent;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.hybrid.LifeCycle;
import com.cyvevel.zoulele.base.hybrid.LifeCycleListener;
import com.cyvevel.zoulele.base.webview.WebViewMissionFragment;
import com.cyvevel.zoulele.fragment.MineFragment;
import com.cyvevel.zoulele.fragment.zoulele.home.ZouleleHomeFragment;
import com.cyvevel.zoulele.receiver.ResidentNotificationService;
import com.cyvevel.zoulele.receiver.StepService;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MyFragmentManager;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeActivity extends BaseActivity implements View.OnClickListener ,LifeCycleListener {

    /**
     * Tab types double as indexes into mCTabBars and as keys of mTabFragmentNameMap, so they must
     * stay within 0 to COMMON_TAB_COUNT - 1.
     */
    public static final int TYPE_TAB_HOME = 0;
    public static final int TYPE_TAB_IDIOM = 1;
    public static final int TYPE_TAB_TASK = 2;
    public static final int TYPE_TAB_ZHUANZHUAN = 3;
    public static final int TYPE_TAB_MINE = 4;
    public static final int COMMON_TAB_COUNT = 5;

    private LinearLayout bottomNavigationView;
    private MyFragmentManager mFragmentManager;
    private int mCurSelectedTabType;
    /**
     * Time of the last back press in ms; it starts at 0, so the first press always shows the
     * toast.
     */
    private long mExtTime;
    private View[] mCTabBars = new View[COMMON_TAB_COUNT];
    /**
     * Tab type to fragment class name; the same name is the tag MyFragmentManager uses to find the
     * fragment.
     */
    private HashMap<Integer, String> mTabFragmentNameMap = new HashMap<>();
    private Intent mServiceIntent;

    /**
     * Set only once the zhuanzhuan tab's fragment has been looked up, and null before then.
     */
    private WebViewMissionFragment webViewMissionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies when the window is created.
        setTheme(R.style.Theme_Pea);
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_home);
        getSwipeBackLayout().setEnableGesture(false);
        bottomNavigationView = (LinearLayout) findViewById(R.id.navigation);
        mFragmentManager = new MyFragmentManager(this);
        // initView reads tabs out of bottomNavigationView, so it has to run after the findViewById
        // above.
        initView();
        if (savedInstanceState != null) {
            mCurSelectedTabType = savedInstanceState.getInt("selected_tab_type");
            mTabFragmentNameMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("fragment_name_map");
            if (mTabFragmentNameMap == null) {
                mTabFragmentNameMap = new HashMap<>();
            }
            // Asks the fragment manager to remove the fragment of every tab recorded before
            // recreation, before switchFragment below shows the selected one.
            removeOldFragments();
        } else {
            mCurSelectedTabType = getIntent().getIntExtra("tab", TYPE_TAB_HOME);
        }
        // mCurSelectedTabType already equals the tab here, so no HomeRefreshEvent is posted for
        // the first tab shown.
        switchFragment(mCurSelectedTabType, null);
        jumpToSomeWhereIfNeeded(getIntent());
        EventBus.getDefault().post(new BootSuccessEvent());
        startService(new Intent(this, StepService.class));

        try {
            if (mServiceIntent == null) {
                mServiceIntent = new Intent(this, ResidentNotificationService.class);
            }
            // On API 26 and above the notification service is started as a foreground service; any
            // exception is swallowed so onCreate still completes.
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(mServiceIntent);
            } else {
                startService(mServiceIntent);
            }
        } catch (Exception e) {

        }
    }


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Deep links also arrive here when the activity is already running.
        jumpToSomeWhereIfNeeded(intent);
	}

    private void jumpToSomeWhereIfNeeded(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString().replace("zouleleapp://", "zoulele://");
            if (URLHandler.getInstance().openURL(url)) {
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExtTime 0, a press at 10000 ms shows the toast and stores 10000; a
            // press at 11500 ms is within 2000 ms and finishes, while one at 12500 ms would show
            // the toast again. The back key is consumed either way.
            if (System.currentTimeMillis() - mExtTime > 2000) {
                ToastHelper.showToast(R.string.press_back_twice);
                mExtTime = System.currentTimeMillis();
            } else {
                ToastHelper.closeToast();
                if (!isFinishing()) {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void switchFragment(int tabType, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        GlobalApp.setWhiteThemeColor(this);
        changeTag(tabType);
        switchFragmentByTabAndAction(tabType, "", bundle);
        // Compared before the assignment below, so re-tapping the current tab posts no refresh
        // event.
        if (mCurSelectedTabType != tabType) {
            EventBus.getDefault().post(new HomeRefreshEvent(tabType));
        }
        mCurSelectedTabType = tabType;
    }

    private void switchFragmentByTabAndAction(int tabType, String action, Bundle bundle) {
        // Class names are registered on first use; an unknown tabType adds no entry, so a null
        // name is passed on.
        if (!mTabFragmentNameMap.containsKey(tabType)) {
            switch (tabType) {
                case TYPE_TAB_HOME:
                    mTabFragmentNameMap.put(tabType, ZouleleHomeFragment.class.getName());
                    break;
                case TYPE_TAB_IDIOM:
                    mTabFragmentNameMap.put(tabType, IdiomGameFragment.class.getName());
                    break;
                case TYPE_TAB_MINE:
                    mTabFragmentNameMap.put(tabType, MineFragment.class.getName());
                    break;
                case TYPE_TAB_TASK:
                    mTabFragmentNameMap.put(tabType, TaskListFragment.class.getName());
                    break;
                case TYPE_TAB_ZHUANZHUAN:
                    mTabFragmentNameMap.put(tabType, WebViewMissionFragment.class.getName());
                    break;
            }
        }
        mFragmentManager.switchFragmentWithCache(mTabFragmentNameMap.get(tabType), bundle);
        try {
            // Lookup failures are ignored; only the mission fragment is kept, for listener
            // forwarding.
            Fragment fragment = mFragmentManager.getFragmentByTag(mTabFragmentNameMap.get(tabType));
            if (fragment instanceof WebViewMissionFragment) {
                webViewMissionFragment = (WebViewMissionFragment) fragment;
            }
        }catch (Exception e){

        }
    }

    private void initView() {
        mCTabBars[TYPE_TAB_HOME] = bottomNavigationView.findViewById(R.id.tab_home);
        mCTabBars[TYPE_TAB_IDIOM] = bottomNavigationView.findViewById(R.id.tab_idiom);
        mCTabBars[TYPE_TAB_TASK] = bottomNavigationView.findViewById(R.id.tab_task);
        mCTabBars[TYPE_TAB_ZHUANZHUAN] = bottomNavigationView.findViewById(R.id.tab_zhuanzhuan);
        mCTabBars[TYPE_TAB_MINE] = bottomNavigationView.findViewById(R.id.tab_mine);
        // All five tab ids must exist in the navigation layout, or the missing one is null and
        // setOnClickListener throws here.
        for (int i=0; i < mCTabBars.length; i++) {
            mCTabBars[i].setOnClickListener(this);
        }
    }

    private void removeOldFragments() {
        if (mTabFragmentNameMap.isEmpty()) {
            return;
        }
        for (Map.Entry<Integer, String> entry : mTabFragmentNameMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            mFragmentManager.removeFragment(entry.getValue());
        }
    }

    private void changeTag(int currentType) {
        // Exactly one bar is selected when currentType is in range; an out-of-range value clears
        // them all.
        for (int i=0; i < mCTabBars.length; i++) {
            if (i == currentType) {
                mCTabBars[i].setSelected(true);
            } else {
                mCTabBars[i].setSelected(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in onCreate.
        outState.putSerializable("fragment_name_map", mTabFragmentNameMap);
        outState.putInt("selected_tab_type", mCurSelectedTabType);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching an activity being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Maps each tab view id back to its tab type.
        switch (v.getId()) {
            case R.id.tab_home:
                switchFragment(TYPE_TAB_HOME, null);
                break;
            case R.id.tab_idiom:
                switchFragment(TYPE_TAB_IDIOM, null);
                break;
            case R.id.tab_task:
                switchFragment(TYPE_TAB_TASK, null);
                break;
            case R.id.tab_zhuanzhuan:
                switchFragment(TYPE_TAB_ZHUANZHUAN, null);
                break;
            case R.id.tab_mine:
                switchFragment(TYPE_TAB_MINE, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
    }

    @Override
    public void addListener(LifeCycle cycle) {
        // If the mission tab was never shown the field is null; the exception is caught, so the
        // listener is silently dropped.
        try {
            webViewMissionFragment.addListener(cycle);
        } catch (Exception e) {

        }
    }

    @Override
    public void removeListener(LifeCycle cycle) {
        try {
            // Same null case as addListener: removal before the mission tab is shown does nothing.
            webViewMissionFragment.removeListener(cycle);
        } catch (Exception e) {

        }
    }
}
