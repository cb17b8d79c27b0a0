/*
 * Sets up app-wide services at process start and ties background music to whether the app is
 * visible. onCreate stores the Application in a static context, registers a process-lifecycle
 * observer, then initializes analytics, OneSignal push and ads. The observer starts
 * BackgroundMusicService when the process reaches ON_START and stops it at ON_STOP.
 */
package com.pelvirel.genderofchild

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.AnalyticsUtils
import com.onesignal.OneSignal

class App : Application() {

    companion object {
        /**
         * lateinit, so reading it before onCreate runs throws; only App can assign it.
         */
        lateinit var context: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the observer is registered because both observer callbacks read context.
        context = this

        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())

        // AnalyticsUtils
        AnalyticsUtils.initAll(this)

        // OneSignal
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()

        // advert
        AdvertUtils.init(this)
    }

    class ApplicationObserver : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            Log.d("TAG", "onForeground")
            val intent = Intent(context, BackgroundMusicService::class.java)
            // Repeated starts reach onStartCommand, which returns early while music is already
            // playing.
            context.startService(intent)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            Log.d("TAG", "onBackground")
            val intent = Intent(context, BackgroundMusicService::class.java)
            context.stopService(intent)
        }
    }
}
