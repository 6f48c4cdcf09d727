/*
 * Holds an ad slot id and a display duration, readable only through getters.
 */
package com.zalvidex.happytok.plugins.ad;

public class TTConfig {

    private String adId;
    private int duration;

    public String getAdId() {
        return adId;
    }

    public int getDuration() {
        return duration;
    }
}
