/*
 * Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database, not served here).
 * Only a parameter type in the app; the in-process database has no access rules, so it never cancels a listener.
 */
package com.google.firebase.database

class DatabaseError private constructor()
