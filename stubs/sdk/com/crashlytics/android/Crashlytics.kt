/* Stand-in for com.crashlytics.android.Crashlytics (Crashlytics kit, not served here): passed to Fabric.with only. */
package com.crashlytics.android

import io.fabric.sdk.android.Kit

class Crashlytics : Kit<Void>()
