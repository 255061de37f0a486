package com.pelvobex.aroma.ui.lastactivity

import android.content.Context

/**
 * Data source of the last-activity screen; the screen makes no requests yet.
 */
class LastActivityWorker(val context: Context)
