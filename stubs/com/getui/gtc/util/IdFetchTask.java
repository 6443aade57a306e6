// Stands in for the Getui GTC SDK's IdFetchTask (com.getui.gtc, vendor-hosted): looks up this install's
// online client id (cid) and reports it. The stand-in keeps one in PrefsStore, made the first time.
package com.getui.gtc.util;

import android.content.Context;

import com.getui.gtc.store.prefs.PrefsStore;

import java.util.UUID;

public class IdFetchTask implements Runnable {

    private static final String PREF_CID = "cid";

    private final Context mContext;
    private final IdProvider.Listener mListener;

    public IdFetchTask(Context context, IdProvider.Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void run() {
        PrefsStore prefs = PrefsStore.getInstance(mContext);
        String cid = prefs.getString(PREF_CID);
        if (cid == null) {
            cid = HashUtil.hash(mContext.getPackageName() + UUID.randomUUID());
            prefs.putString(PREF_CID, cid);
        }
        IdProvider.Result result = new IdProvider.Result();
        result.id = cid;
        mListener.onResult(result);
    }
}
