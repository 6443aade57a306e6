/*
 * Receives the outcome of an update check, and the response may be null.
 */
package com.cyvevel.zoulele.base.update;

public interface UpdateListener {

    void onUpdateReturned(UpdateStatus status, UpdateResponse response);

}
