// Stands in for the Getui GTC SDK's IdProvider (com.getui.gtc, vendor-hosted): the listener and result of
// an id lookup.
package com.getui.gtc.util;

public class IdProvider {

    public interface Listener {
        void onResult(Result result);
    }

    public static class Result {
        public String id;
    }
}
