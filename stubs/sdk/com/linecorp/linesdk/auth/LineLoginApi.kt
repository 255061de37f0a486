/*
 * Stand-in for com.linecorp.linesdk.auth.LineLoginApi (LINE SDK, not served here). It signs nobody in by itself.
 *
 * getLoginIntent(...) returns an Intent with action "com.linecorp.linesdk.auth.LOGIN" and extras "line.channelId"
 * (String) and "line.scopes" (ArrayList<String>: "profile", "openid", "email"); no activity of the app handles it.
 * getLoginResultFromIntent(data) reads the Intent handed back to onActivityResult. The result is CANCEL unless that
 * Intent carries a signed-in profile, put there by the caller (a test, as the LINE app would) as String extras:
 *   "line.userId"        required, non-empty: the result is SUCCESS with this profile
 *   "line.displayName"   optional, default ""
 *   "line.pictureUrl"    optional, parsed with Uri.parse
 *   "line.statusMessage" optional
 *   "line.email"         optional, the ID token's email
 * e.g. Intent().putExtra("line.userId", "U1234").putExtra("line.displayName", "Somchai")
 */
package com.linecorp.linesdk.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineIdToken
import com.linecorp.linesdk.LineProfile

object LineLoginApi {

    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String, params: LineAuthenticationParams): Intent =
        Intent("com.linecorp.linesdk.auth.LOGIN")
            .putExtra("line.channelId", channelId)
            .putStringArrayListExtra("line.scopes", ArrayList(params.scopes.map { it.code }))

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?): LineLoginResult {
        val userId = intent?.getStringExtra("line.userId")
        // A null intent gives CANCEL here. The LINE SDK reports INTERNAL_ERROR for it, a code this
        // stub lacks.
        if (intent == null || userId.isNullOrEmpty()) {
            return LineLoginResult(
                LineApiResponseCode.CANCEL, null, null,
                LineApiError("LINE login cancelled: no profile in the result")
            )
        }
        val profile = LineProfile(
            userId,
            intent.getStringExtra("line.displayName") ?: "",
            intent.getStringExtra("line.pictureUrl")?.let { Uri.parse(it) },
            intent.getStringExtra("line.statusMessage")
        )
        return LineLoginResult(
            LineApiResponseCode.SUCCESS, profile,
            LineIdToken(intent.getStringExtra("line.email")), LineApiError(null)
        )
    }
}
