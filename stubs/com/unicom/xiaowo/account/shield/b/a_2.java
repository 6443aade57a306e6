// Stands in for the unicom shield SDK's runnable that c_2.b(String) posts to the main thread
// (com.unicom.xiaowo.account.shield, vendor-hosted): hands the result to the registered listener, once.
package com.unicom.xiaowo.account.shield.b;

final class a_2 implements Runnable {

    private final c_2 a;
    private final String b;

    a_2(c_2 a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (!c_2.a && a.d != null) {
            c_2.a = true;
            a.d.onResult(b);
        }
    }
}
