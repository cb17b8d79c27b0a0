package com.pelvirel.genderofchild.utils

import android.app.Activity
import android.content.Context
import adnetwork.AdNetwork

/**
 * The app's advertising layer over the ad network (here the stand-in in stubs/).
 */
object AdvertUtils {

    fun init(ctx: Context) {
        AdNetwork.initialize(ctx)
    }

    /**
     * onClose runs after a shown interstitial, onFail where none could be shown.
     */
    fun showInterstitial(activity: Activity, onClose: (() -> Unit)? = null, onFail: (() -> Unit)? = null) {
        if (AdNetwork.showInterstitial(activity)) onClose?.invoke() else onFail?.invoke()
    }

    fun showReward(activity: Activity, onRewarded: () -> Unit, onNotRewarded: () -> Unit, onFailedToLoad: () -> Unit) {
        when (AdNetwork.showRewardedVideo(activity)) {
            true -> onRewarded()
            false -> onNotRewarded()
            null -> onFailedToLoad()
        }
    }

    /**
     * No native ad is ever loaded, so there is none to destroy.
     */
    fun destroyNativeAdIfNeed(activity: Activity) {}
}
