/*
 * Holds a user's profile fields; only userId and displayName can be reassigned.
 */
package com.pelvobex.aroma.model.uimodel

import android.net.Uri

data class LineProfile(
        var userId: String,
        var displayName: String,
        val pictureUrl: Uri?,
        val email: String,
        val statusMessage: String
)
