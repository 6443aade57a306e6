// Stands in for Huawei HMSAgent's ConnectHandler (com.huawei.android.hms.agent, a source module not
// published): result of connecting to HMS.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
