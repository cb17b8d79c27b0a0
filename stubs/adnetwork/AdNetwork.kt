// Stand-in for an ad network SDK, which can't be reached here: it fills no ad unless a test's own
// call sets [AdNetwork.fill]. Nothing in the app sets it.
package adnetwork

import android.app.Activity
import android.content.Context

object AdNetwork {

    var initialized = false
        private set

    /** Whether an ad is there to show; false by default. */
    var fill = false

    fun initialize(context: Context) {
        initialized = true
    }

    /** True when an interstitial was shown (and closed). */
    fun showInterstitial(activity: Activity) = fill

    /** Null when no video loaded, else whether the reward was earned: a shown video is watched to its end. */
    fun showRewardedVideo(activity: Activity): Boolean? = if (fill) true else null
}
