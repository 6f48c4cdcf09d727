/*
 * Copies a reward result and any server error out of an Android Bundle into a Serializable object.
 * The constructor reads five values under fixed string keys. The bool flag and code are never read
 * from the bundle and are set afterwards through their setters.
 */
package com.zalvidex.happytok.plugins.ad;

import android.os.Bundle;

import java.io.Serializable;

public class TTRewardBundleModel implements Serializable {

    private boolean bool;
    private int code;
    private int mServerErrorCode;
    private String mServerErrorMsg;
    private String mRewardName;
    private int mRewardAmount;
    private float mRewardPropose;


    /**
     * Keys missing from the bundle take Bundle's defaults: 0 for the ints, 0f for the float and
     * null for the strings. bool and code keep their Java defaults, false and 0, until a setter is
     * called.
     */
    public TTRewardBundleModel(Bundle bundle) {
        mServerErrorCode = bundle.getInt("reward_extra_key_error_code");
        mServerErrorMsg = bundle.getString("reward_extra_key_error_msg");
        mRewardName = bundle.getString("reward_extra_key_reward_name");
        mRewardAmount = bundle.getInt("reward_extra_key_reward_amount");
        mRewardPropose = bundle.getFloat("reward_extra_key_reward_propose");
    }

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public int getServerErrorCode() {
        return mServerErrorCode;
    }

    public String getServerErrorMsg() {
        return mServerErrorMsg;
    }

    public String getRewardName() {
        return mRewardName;
    }


    public int getRewardAmount() {
        return mRewardAmount;
    }

    public float getRewardPropose() {
        return mRewardPropose;
    }
}
