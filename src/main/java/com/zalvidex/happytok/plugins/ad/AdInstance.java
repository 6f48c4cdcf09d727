/*
 * Process-wide singleton that carries splash ad messages to whichever callback was set last.
 * getTtSplashMethodCallback returns a fixed forwarder, so anyone holding it reaches the most
 * recently set callback without needing a new reference. Messages passed to it are dropped while
 * no callback is set.
 */
package com.zalvidex.happytok.plugins.ad;

public class AdInstance {

    private static AdInstance instance;

    private AdInstance() {
    }

    public static AdInstance getInstance() {
        if (instance == null) {
            synchronized (AdInstance.class) {
                if (instance == null) {
                    instance = new AdInstance();
                }
            }
        }
        return instance;
    }

    private TTSplashMethodCallback ttSplashMethodCallback;

    public void setTTSplashMethodCallback(TTSplashMethodCallback ttSplashMethodCallback) {
        this.ttSplashMethodCallback = ttSplashMethodCallback;
    }

    /**
     * Reads the field on each message, so a later setTTSplashMethodCallback takes effect for
     * holders of this forwarder.
     */
    private final TTSplashMethodCallback innerTTCall = new TTSplashMethodCallback() {
        @Override
        public void onMessage(String state, String message, String val) {
            if (ttSplashMethodCallback != null) {
                ttSplashMethodCallback.onMessage(state, message, val);
            }
        }
    };

    public TTSplashMethodCallback getTtSplashMethodCallback() {
        return innerTTCall;
    }

    public interface TTSplashMethodCallback {
        void onMessage(String state, String message, String val);
    }
}
