/*
 * Full-screen activity that loads a splash ad for the slot id passed in its intent and shows it in
 * a container. It reports each load, render, show, click, close and splash-card event as a named
 * message to the splash callback held by AdInstance. The activity finishes itself on a load or
 * render failure, when the ad closes, and when the splash card closes. After the activity has been
 * stopped once, every later resume also finishes it, unless SplashCardManager reports that a card
 * can still be shown. The shared callback is cleared when the activity is destroyed.
 */
package com.zalvidex.happytok.plugins.ad;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zalvidex.happytok.R;
import com.zalvidex.happytok.utils.TTUIUtils;

import fz.build.immersionbar.ImmersionBar;

public class TTSplashActivity extends AppCompatActivity {

    private FrameLayout container;
    private TTAdNative mTTAdNative;
    private String adId;
    private int duration;
    private CSJSplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_splash_ad);
        container = findViewById(R.id.containerFl);
        adId = getIntent().getStringExtra("adId");
        // When the intent has no "duration" extra this becomes 3000. It is passed unchanged as the
        // last argument of loadSplashAd.
        duration = getIntent().getIntExtra("duration", 3000);
        ImmersionBar.with(this)
                .barColorInt(Color.TRANSPARENT)
                .navigationBarColorInt(Color.BLACK)
                .init();
        loadAd();
    }

    /**
     * The slot asks for an express view in dp and an image in px, both sized to the full screen.
     * Its results arrive through splashAdListener below.
     */
    private void loadAd() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        float dpWidth = TTUIUtils.getScreenWidthDp(this);
        int width = TTUIUtils.getScreenWidthInPx(this);
        int height = TTUIUtils.getScreenHeight(this);
        float dpHeight = TTUIUtils.px2dip(this, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setImageAcceptedSize(width, height).build();

        // This listener is attached only after a render succeeds. The close event passes closeType
        // as text in the third message argument and then ends the activity.
        CSJSplashAd.SplashAdListener listener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashAdShow", "", "");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashAdClick", "", "");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashAdClose", "", String.valueOf(closeType));
                finish();
            }
        };

        TTAdNative.CSJSplashAdListener splashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashLoadSuccess", "", "");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // On failures the SDK's error message travels in the second message argument, and
                // the activity closes at once.
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashLoadFail", csjAdError.getMsg(), "");
                finish();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashRenderSuccess", "", "");
                // A null ad has already been reported as a render success but is not shown. The
                // activity stays open here.
                if (csjSplashAd == null) {
                    return;
                }
                mSplashAd = csjSplashAd;
                mSplashAd.showSplashView(container);
                mSplashAd.setSplashAdListener(listener);
                // SplashCardManager gets the activity, the ad and its view. When the card closes
                // the activity is finished, just as on a normal ad close.
                SplashCardManager.getInstance().init(TTSplashActivity.this, mSplashAd, mSplashAd.getSplashView(), new SplashCardManager.Callback() {
                    @Override
                    public void onStart() {
                        AdInstance.getInstance().getTtSplashMethodCallback().onMessage("SplashCardStart", "", "");
                    }

                    @Override
                    public void onClose() {
                        AdInstance.getInstance().getTtSplashMethodCallback().onMessage("SplashCardClose", "", "");
                        finish();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                AdInstance.getInstance().getTtSplashMethodCallback().onMessage("onSplashRenderFail", csjAdError.getMsg(), "");
                finish();
            }
        };
        mTTAdNative.loadSplashAd(adSlot, splashAdListener, duration);
    }

    /**
     * Set on the first onStop and never cleared, so every resume after that runs goToMainActivity.
     */
    private boolean mForceGoMain;

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private void goToMainActivity() {
        // While SplashCardManager can still show a card inside this activity, the activity is kept
        // open for it.
        if (SplashCardManager.getInstance().canShowInnerActivityCard()) {
            return;
        }
        finish();
    }

    /**
     * Back presses are swallowed, so the user cannot leave the splash with the back key.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // This suppresses the exit animation on every finish path above.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared callback here releases the callback for this splash once the
        // activity ends.
        AdInstance.getInstance().setTTSplashMethodCallback(null);
        super.onDestroy();
    }
}
