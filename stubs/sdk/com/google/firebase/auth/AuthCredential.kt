/* Stand-in for com.google.firebase.auth.AuthCredential (Firebase Authentication, not served here). */
package com.google.firebase.auth

class AuthCredential internal constructor(internal val provider: String, internal val token: String)
