/*
 * Process-wide setup: an Application subclass whose onCreate runs once per process before any
 * activity starts. It plants a Timber debug tree only in debug builds, then starts Crashlytics
 * through Fabric, gets the Firebase Analytics instance and initializes the Facebook SDK and its
 * app-event logging.
 */
package com.pelvobex.aroma

import android.app.Application
import android.content.Context

import com.crashlytics.android.Crashlytics
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics

import io.fabric.sdk.android.Fabric

import timber.log.Timber

class MainActivity : Application() {
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()

        initTimber()
        val context: Context = this
        Fabric.with(context, Crashlytics())
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)
    }

    private fun initTimber() {
        if (BuildConfig.DEBUG) {
            // Debug tags carry the calling method and line number
            Timber.plant(object : Timber.DebugTree() {
                override fun createStackElementTag(element: StackTraceElement): String? {
                    // Example: if the default tag is "Foo", the method is "bar" and the line is
                    // 12, the tag becomes "Foo: bar : 12 ".
                    return super.createStackElementTag(element) + ": " + element.methodName + " : " + element.lineNumber + " "
                }
            })
        }
    }


}
