package com.cyvevel.zoulele.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyvevel.zoulele.R;

/**
 * Shows one fragment at a time in the activity's R.id.fragment_container, each tagged with its
 * class name.
 */
public class MyFragmentManager {

    /**
     * Kept so switchFragment and switchFragmentWithCache start from the activity that owns this
     * fragment manager.
     */
    private final FragmentActivity mActivity;
    private final FragmentManager mFragmentManager;
    /**
     * The fragment last shown by either switch method; switchFragmentWithCache hides it before
     * showing another, and removeFragment clears it when it removes that fragment.
     */
    private Fragment mCurrentFragment;

    public MyFragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Replaces the container's content with a new instance of className.
     */
    public void switchFragment(String className, Bundle args) {
        // A new instance on every call, so the old state is lost; replace also removes every
        // fragment in the container, including ones cached by switchFragmentWithCache.
        Fragment fragment = Fragment.instantiate(mActivity, className, args);
        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, className)
                .commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * Hides the shown fragment and shows the one for className, adding it (with args) the first
     * time; a fragment already added keeps its state and its first arguments.
     */
    public void switchFragmentWithCache(String className, Bundle args) {
        if (className == null) {
            return;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(className);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A fragment asked for while already current is not hidden and shown again in the same
        // transaction.
        if (mCurrentFragment != null && mCurrentFragment != fragment) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment == null) {
            fragment = Fragment.instantiate(mActivity, className, args);
            transaction.add(R.id.fragment_container, fragment, className);
        } else {
            transaction.show(fragment);
        }
        // Committed now so getFragmentByTag finds a fragment added just above.
        transaction.commitNowAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    public Fragment getFragmentByTag(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    public void removeFragment(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            return;
        }
        // Committed now so a following switchFragmentWithCache builds the fragment fresh.
        mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        // Keeps the next switchFragmentWithCache from hiding a fragment that is no longer added.
        if (fragment == mCurrentFragment) {
            mCurrentFragment = null;
        }
    }
}
