/*
 * Base fragment that gives subclasses a loading dialog, a findViewById on the fragment's root
 * view, and cleanup when the view and the fragment go away. Dialog and exception handling go to
 * the host when it is a BaseActivity; otherwise the fragment keeps its own Dialog and the last
 * message it showed. In onDestroyView it clears the root view, unregisters from the default
 * EventBus, nulls every @Releasable field declared in subclasses, and dismisses the dialog.
 * onDetach uses reflection to clear the support Fragment's child fragment manager.
 */
package com.cyvevel.zoulele.base.fragment;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.util.Releasable;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    protected Application mApp;
    protected int mFragmentType;
    protected View mFragmentView;

    private Dialog mLoadingDialog;
    private String mLastMsg = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "fragment_key" inside a present bundle reads as 0 from getInt; only a null
        // bundle gives -1.
        mApp = PeaApp.getApp();
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                mFragmentType = arguments.getInt("fragment_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mFragmentType = -1;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Holds whatever the superclass returns, so findViewById only works once this field refers
        // to a real root view.
        mFragmentView = super.onCreateView(inflater, container, savedInstanceState);
        return mFragmentView;
    }

    protected void showLoadingDialog() {
        showLoadingDialog("");
    }

    public void showLoadingDialog(int strId) {
        showLoadingDialog(getString(strId), true);
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, true);
    }

    public void showLoadingDialog(int strId, boolean cancelable) {
        showLoadingDialog(getString(strId), cancelable);
    }

    /**
     * Does nothing once the fragment has no activity. The int overloads resolve the string first
     * through getString.
     */
    protected void showLoadingDialog(String message, boolean cancelable) {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(message);
        } else {
            // Asking again with the message already shown is ignored, so repeated calls do not
            // flicker the dialog.
            if (TextUtils.equals(message, mLastMsg)) {
                return;
            }
            // Dismissing first also drops the old Dialog, so a new one is built for every new
            // message.
            dismissLoadingDialog();
            mLastMsg = message;

            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(getActivity(), R.style.dialogTranslucentStyle);
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setContentView(R.layout.layout_dialog_loading);
            }
            TextView textLoading = (TextView) mLoadingDialog.findViewById(R.id.web_text_loading);
            if (TextUtils.isEmpty(message)) {
                textLoading.setVisibility(View.GONE);
            } else {
                textLoading.setVisibility(View.VISIBLE);
                textLoading.setText(message);
            }

            // The dialog is created non-cancelable, and only this line applies the caller's
            // choice.
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        }
    }

    /**
     * Resetting mLastMsg lets the same message be shown again after a dismiss.
     */
    protected void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else {
            mLastMsg = null;
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                // Nulled so the next showLoadingDialog builds a fresh Dialog instead of reusing
                // this one.
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Returns null before the root view is set and after onDestroyView clears it.
     */
    public <T extends View> T findViewById(int id) {
        if (mFragmentView == null) {
            return null;
        }
        return mFragmentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        mFragmentView = null;

        // Subclasses that registered for events are unregistered here, so they need not do it
        // themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            // Only IllegalAccessException is caught, and it is just logged, so teardown continues.
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            //通过反射清空mChildFragmentManager
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void releaseViews() throws IllegalAccessException {
        // Walks from the runtime class up toward BaseFragment and stops before it, so fields
        // declared in BaseFragment itself are never touched.
        for (Class<?> clz = getClass(); BaseFragment.class != clz; clz = clz.getSuperclass()) {
            Field[] fields = clz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(Releasable.class)) {
                    // The accessible flag is restored afterwards, so each field ends with the flag
                    // it had before.
                    if (field.isAccessible()) {
                        field.set(this, null);
                    } else {
                        field.setAccessible(true);
                        field.set(this, null);
                        field.setAccessible(false);
                    }
                }
            }
        }
    }

    public void handleException(Exception e) {
        // When the host is not a BaseActivity the exception is dropped without any handling.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    }
}
