package com.cyvevel.zoulele.base.update;

/**
 * Result of an update check; ERROR may come with or without a response.
 */
public enum UpdateStatus {
    YES, // has update
    NO, // has no update
    ERROR, // no answer, or one without a known update flag
}
