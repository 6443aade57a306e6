// Stands in for Alibaba Baichuan auth's KernelContext (com.ali.auth.third, vendor-hosted): the
// application's context, taken from the running process.
package com.ali.auth.third.core.context;

import android.content.Context;

public class KernelContext {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
