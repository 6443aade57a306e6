// Stands in for Huawei HMSAgent's GetTokenHandler (com.huawei.android.hms.agent, a source module not
// published): result of a push token request.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rst);
}
