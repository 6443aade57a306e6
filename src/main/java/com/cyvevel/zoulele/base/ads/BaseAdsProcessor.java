/*
 * Drives ad loading for an annotated host object. registerAds reads ad ids from the HBAds
 * annotation on the given object's class; processorAds then reads the category from an AdsCat
 * field, collects ShowAds methods with their backup JSON, and starts one BaseAdsRequest per id,
 * giving mapvalue ids the category as sub key. showAds passes each arriving event's ads to the
 * ShowAds methods with the matching id, so processorAds must have filled mMethods first.
 */
package com.cyvevel.zoulele.base.ads;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cyvevel.zoulele.base.ads.annotation.AdsCat;
import com.cyvevel.zoulele.base.ads.annotation.HBAds;
import com.cyvevel.zoulele.base.ads.annotation.ShowAds;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BaseAdsProcessor{

    public      Object   mContext;
    public      String   mCat;
    public      int[]    mAdsIds;
    public      int[]    mMapAdsIds;
    public      ArrayList<Method> mMethods;
    /**
     * Ad id to backup JSON taken from ShowAds annotations, attached to every request for that id.
     */
    public SparseArray<String> mDefaultBackup;
    
    public BaseAdsProcessor(Object context) {
        mDefaultBackup = new SparseArray<>();
        mContext = context;
    }

    public void setContext(Object context) {
        mContext = context;
    }

    public Object getContext() {
        return mContext;
    }

    /**
     * Reads ids from the class of the object passed in, which need not be the context, and returns
     * whether any ids are known now.
     */
    protected boolean registerAds(Object clazz) {
        if (clazz != null) {
            HBAds hbAds = clazz.getClass().getAnnotation(HBAds.class);
            if (hbAds != null) {
                if (hbAds.value() != null) {
                    mAdsIds = hbAds.value();
                }
                if (hbAds.mapvalue() != null) {
                    mMapAdsIds = hbAds.mapvalue();
                }
            }
        }
        return hasAds();
    }

    public void processorAds() {
        if (mContext == null || !hasAds()) {
            return;
        }
        // The order matters: the category must be set before map ids are requested with it as sub
        // key, and mMethods must exist before showAds runs.
        setAdsCatIfNeed();
        invokeADsMethods();
        processAdsId();
    }

    public void setAdsCatIfNeed() {
        if(!TextUtils.isEmpty(mCat)){
            return;
        }
        // Only fields declared on the host's own class are scanned. When several are annotated,
        // each overwrites mCat in turn, and a null value becomes the text "null".
        for (Field field : mContext.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(AdsCat.class)) {
                field.setAccessible(true);
                try {
                    mCat = String.valueOf(field.get(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean hasAds() {
        return (mAdsIds != null && mAdsIds.length > 0
                || mMapAdsIds != null && mMapAdsIds.length > 0);
    }

    public void invokeADsMethods() {
        // A non-empty method list is kept, so the scan runs once. Only methods declared on the
        // host's own class count, and a backup is stored only for a nonzero id with non-empty
        // text.
        if (mMethods != null && !mMethods.isEmpty()){
            return;
        }
        mMethods = new ArrayList<>();
        for (Method method : mContext.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(ShowAds.class)) {
                mMethods.add(method);
                ShowAds showAds = method.getAnnotation(ShowAds.class);
                String backup = showAds.backup();
                int key = showAds.id();
                if (key != 0 && !TextUtils.isEmpty(backup)) {
                    mDefaultBackup.put(key, backup);
                }
            }
        }
    }

    private void processAdsId() {
        if (mAdsIds != null) {
            for (int id : mAdsIds) {
                getAdsById(id);
            }
        }
        if (mMapAdsIds != null) {
            for (int id : mMapAdsIds) {
                getAdsById(id, true);
            }
        }
    }

    public void getAdsById(int id) {
        getAdsById(id, false);
    }

    public void getAdsById(int id, boolean hasCat) {
        // Ids of zero or less are ignored.
        if (id <= 0) {
            return;
        }
        BaseAdsRequest baseAdsRequest = new BaseAdsRequest()
                .setId(id);
        if (!(TextUtils.isEmpty(mDefaultBackup.get(id)))) {
            baseAdsRequest.setBackupAds(mDefaultBackup.get(id));
        }
        if (hasCat) {
            // Map requests use the current category as sub key, so they must come after
            // setAdsCatIfNeed.
            baseAdsRequest.setSubKey(mCat).start();
        } else {
            baseAdsRequest.start();
        }
    }


    public void showAds(BaseAdsCallBackEvent event) {
        if (event == null || event.mId == 0 || event.mAds == null) {
            return;
        }
        boolean hasCat = !TextUtils.isEmpty(event.mSubKey);
        // Events for another category are ignored; an event without a sub key reaches every
        // processor.
        if (hasCat && !TextUtils.equals(event.mSubKey, mCat)) {
            return;
        }
        List<BaseAdsEntity> ads = new ArrayList<>();
        // Copied so that the methods get a list separate from the event's; all matching methods
        // share this one copy.
        ads.addAll(event.mAds);
        for (Method method : mMethods) {
            ShowAds showAds = method.getAnnotation(ShowAds.class);
            if (event.mId == showAds.id()) {
                try {
                    method.setAccessible(true);
                    method.invoke(mContext, ads);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    

}
