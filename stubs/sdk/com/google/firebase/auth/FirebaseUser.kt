/* Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication, not served here): the signed-in user. */
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String)
