/*
 * Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication, not served here).
 * Only a type argument in the app; the signed-in user is FirebaseAuth.currentUser.
 */
package com.google.firebase.auth

interface AuthResult
