/*
 * Stand-in for com.google.firebase.auth.FacebookAuthProvider (Firebase Authentication, not served here).
 * Wraps a Facebook access token as a credential for FirebaseAuth.signInWithCredential; an empty token is refused,
 * as by the real provider.
 */
package com.google.firebase.auth

object FacebookAuthProvider {

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential {
        require(accessToken.isNotEmpty()) { "accessToken must not be empty" }
        return AuthCredential("facebook", accessToken)
    }
}
