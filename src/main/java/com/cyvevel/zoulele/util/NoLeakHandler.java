package com.cyvevel.zoulele.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its message callback weakly, so queued messages do not keep
 * the owner (usually an activity) alive.
 */
public class NoLeakHandler extends Handler {

    private final WeakReference<Handler.Callback> mCallback;

    public NoLeakHandler(Handler.Callback callback) {
        // Bound to the main looper whatever thread builds it, so handleMessage always runs on the
        // main thread.
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        // The callback may already be collected, and the message is then dropped; the owner must
        // keep its own strong reference to the callback.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
