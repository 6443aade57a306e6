/*
 * A non-cancelable DialogFragment that shows an UpdateResponse: title, log, rating, version and
 * button labels. show() stores the data and sets a flag, and onStart() applies it once the views
 * exist. Confirm asks a BaseActivity for write-storage permission, then deletes any old
 * zoulele.apk in Downloads and starts downloading the file at mData.path. dismiss() saves a true
 * flag under the version string when the checkbox is checked;
 * HomeDialogPriorityManager.checkUpdate() reads that flag to skip the version.
 */
package com.cyvevel.zoulele.base.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.config.SDKConfig;
import com.cyvevel.zoulele.base.update.DownloadAPPUtil;
import com.cyvevel.zoulele.base.update.RatingBar;
import com.cyvevel.zoulele.base.update.UpdateResponse;
import com.cyvevel.zoulele.base.views.imgs.PermissionListener;
import com.cyvevel.zoulele.util.MTUtils;
import com.cyvevel.zoulele.util.PreferenceUtils;

import java.io.File;

public class UpdateAppDialog extends DialogFragment {

    private View mContentView;

    private TextView textTitle, textSubTitle, textContent, textNewVersion;
    private Button confirmBtn, cancelBtn;
    private TextView updateAppsotre;
    private RatingBar ratingBar;
    private CheckBox updateCheckBox;
    private LinearLayout supportTip;

    private UpdateResponse mData;

    /**
     * Set by show() and cleared in onStart() once the data has been applied, so each show()
     * applies its data only once.
     */
    private boolean shouldShowDataWhenUIReady = false;

    /**
     * Each call builds a new fragment, which back press or outside taps cannot dismiss.
     */
    public static UpdateAppDialog getInstance(){
        UpdateAppDialog newFragment = new UpdateAppDialog();
        newFragment.setStyle(STYLE_NO_TITLE, 0);
        newFragment.setCancelable(false);


        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.update_dialog,container,false);
        textTitle = mContentView.findViewById(R.id.text_title);
        textContent = mContentView.findViewById(R.id.text_content);
        textSubTitle = mContentView.findViewById(R.id.text_sub_title);
        ratingBar = mContentView.findViewById(R.id.ratingBar);
        textNewVersion = mContentView.findViewById(R.id.text_new_version);

        confirmBtn = mContentView.findViewById(R.id.update_btn_ok);
        cancelBtn = mContentView.findViewById(R.id.update_btn_cancel);
        updateCheckBox = mContentView.findViewById(R.id.update_check_box);
        supportTip = mContentView.findViewById(R.id.support_tip);

        cancelBtn.setOnClickListener(view -> dismiss());
        // Permission is requested only when the current activity is a BaseActivity. The dialog is
        // dismissed right away in every case, and the captured curActivity and mData are used
        // later, when permission is granted.
        confirmBtn.setOnClickListener(view -> {
            final Activity curActivity = PeaApp.getCurrentActivity();

            if(curActivity instanceof BaseActivity){
                ((BaseActivity)curActivity).startPermissionCheck(new PermissionListener() {
                    @Override
                    public void execute() {
                        try{
                            // An older download with the same name is removed first. Any exception
                            // in the delete or the download start is swallowed, so the user sees
                            // nothing.
                            File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zoulele.apk");
                            if (path != null && path.exists()) {
                                FileUtils.delete(path);
                            }
                            DownloadAPPUtil.downloadApk(curActivity, mData.path,
                                    "", "下载新版本");
                        }catch (Exception e){
                        }

                    }

                    // A denied or "never ask" permission gets no message and no retry.
                    @Override
                    public void showNeverAsk() {
                    }

                    @Override
                    public void showDenied() {
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            dismiss();
        });

        updateAppsotre = mContentView.findViewById(R.id.update_appsotre);

        updateAppsotre.setOnClickListener(view ->{
            // Opens the app store entry for SDKConfig.Package_Name.
            MTUtils.shareAppShop(PeaApp.getCurrentActivity(), SDKConfig.Package_Name);
        });

        return mContentView;
    }

    /**
     * Cancel and confirm both come through here, so the checkbox choice is saved whichever button
     * closes the dialog.
     */
    @Override
    public void dismiss() {
        if(updateCheckBox.isChecked() && mData != null && mData.version != null){
            PreferenceUtils.setBoolean(PeaApp.getApp(),mData.version, true);
        }
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window==null) {
            return;
        }

        // views are only ready here, so pending data is applied now
        if (shouldShowDataWhenUIReady) {
            // The flag stays set if mData is null, so a later onStart can still apply data.
            if (mData!=null) {
                shouldShowDataWhenUIReady = false;
                update(mData);
            }
        }
    }


    /**
     * Assumes onCreateView has already run; it is called from onStart, after the views exist.
     */
    public void update(UpdateResponse data){
        textTitle.setText(data.updateTitle);
        textContent.setText(data.updateLog);
        textSubTitle.setText(data.updateSubTitle);
        ratingBar.setStar(data.star);
        textNewVersion.setText(data.version);
        confirmBtn.setText(data.confirmDesc);
        cancelBtn.setText(data.cancelDesc);

        // The support tip is visible only when there is a non-empty subtitle.
        if(data.updateSubTitle != null && !TextUtils.isEmpty(data.updateSubTitle)){
            supportTip.setVisibility(View.VISIBLE);
        }else {
            supportTip.setVisibility(View.GONE);
        }

        // The server flag hides the app-store link; otherwise it is shown.
        if(data.hideAppStoreEntranceFlag){
            updateAppsotre.setVisibility(View.GONE);
        }else {
            updateAppsotre.setVisibility(View.VISIBLE);
        }
    }

    public void show(FragmentManager transaction,UpdateResponse data){
        // DialogFragment.show() commits its transaction asynchronously, so mData and the flag set
        // right after it are already in place when onCreateView and onStart run.
        super.show(transaction,"");
        mData = data;
        shouldShowDataWhenUIReady = true;
    }
}
