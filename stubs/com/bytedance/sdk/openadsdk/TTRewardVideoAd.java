// Plain stand-in for the ad SDK (com.bytedance.sdk.openadsdk, an ad service that no registry serves
// and that is not rebuilt): only the members this app calls, answering so that its code runs.
// Shown, the ad goes through show, video complete, reward arrived and close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            Bundle reward = new Bundle();
            reward.putInt("reward_extra_key_error_code", 0);
            reward.putString("reward_extra_key_error_msg", "");
            reward.putString("reward_extra_key_reward_name", "reward");
            reward.putInt("reward_extra_key_reward_amount", 1);
            reward.putFloat("reward_extra_key_reward_propose", 1f);
            listener.onRewardArrived(true, 0, reward);
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean verify, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
