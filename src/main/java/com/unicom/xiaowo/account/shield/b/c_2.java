/*
 * Singleton that holds one ResultListener and a Handler on the main looper. Both single-string
 * methods post a runnable built from this instance and the string to the main thread.
 */
package com.unicom.xiaowo.account.shield.b;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.account.shield.ResultListener;

public class c_2 {

    static volatile boolean a;

    private static volatile c_2 b;

    private Handler c = new Handler(Looper.getMainLooper());

    ResultListener d = null;

    private c_2() {}

    public static c_2 b() {
        if (b == null) {
            synchronized (c_2.class) {
                if (b == null) {
                    b = new c_2();
                }
            }
        }
        return b;
    }

    /**
     * Replaces any earlier listener and resets the shared flag a to false.
     */
    public void a(ResultListener d) {
        a = false;
        if (this.d != null) {
            this.d = null;
        }
        this.d = d;
    }

    public void b(String s) {
        c.post(new a_2(this, s));
    }

    public void a(String s) {
        c.post(new b(this, s));
    }
}
