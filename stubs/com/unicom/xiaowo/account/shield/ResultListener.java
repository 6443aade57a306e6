// Stands in for the unicom xiaowo account shield SDK's ResultListener (com.unicom.xiaowo.account.shield,
// vendor-hosted): receives the SDK's result string.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {

    void onResult(String result);
}
