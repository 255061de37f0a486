/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric, a crash-report service not served here).
 * Accepts Fabric.with(context, kits) and reports nothing anywhere.
 */
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor() {

    companion object {
        private val instance = Fabric()

        /**
         * Context and kits are ignored here. The real Fabric.with starts each kit it is given, but
         * this stub starts none.
         */
        @JvmStatic
        fun with(context: Context, vararg kits: Kit<*>): Fabric = instance
    }
}
