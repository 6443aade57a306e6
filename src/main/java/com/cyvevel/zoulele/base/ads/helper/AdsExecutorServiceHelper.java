/*
 * Contract that supplies the ExecutorService that ad work runs on.
 */
package com.cyvevel.zoulele.base.ads.helper;

import java.util.concurrent.ExecutorService;

public interface AdsExecutorServiceHelper {
    ExecutorService getExecutorService();
}
