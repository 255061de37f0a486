/* Stand-in for io.fabric.sdk.android.Kit (Fabric, a crash-report service not served here): a kit given to Fabric.with. */
package io.fabric.sdk.android

abstract class Kit<Result>
