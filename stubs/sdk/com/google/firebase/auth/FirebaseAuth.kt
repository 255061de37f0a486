/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry here serves.
 * It signs nobody in by itself: signInWithCredential(FacebookAuthProvider.getCredential(token)) completes a real
 * play-services Task (listeners run on the main thread, as with the real SDK) with a user whose uid is derived from
 * the token: the first 28 hex digits of SHA-256("facebook:" + token), the same uid for the same token.
 * currentUser is that user until signOut().
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.security.MessageDigest

class FirebaseAuth private constructor() {

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /**
     * Unlike the real SDK, this signs in at once, without the network, and never fails.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("${credential.provider}:${credential.token}".toByteArray(Charsets.UTF_8))
        val user = FirebaseUser(digest.joinToString("") { "%02x".format(it) }.substring(0, 28))
        currentUser = user
        val source = TaskCompletionSource<AuthResult>()
        source.setResult(object : AuthResult {})
        return source.task
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
