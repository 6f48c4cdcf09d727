// Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry serves
// and that is not rebuilt): only the members this app calls, answering so that its code runs.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
