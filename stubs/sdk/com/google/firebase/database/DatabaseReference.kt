/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not served here).
 * A path into the in-process tree of FirebaseDatabase. Listeners get what the tree holds at that path when they are
 * attached, delivered on the main thread as the real SDK does: a ValueEventListener gets one snapshot of the path
 * (value null if nothing is there); a ChildEventListener gets onChildAdded once for each child, in Firebase key
 * order, with the previous sibling's key, while it is attached (removeEventListener detaches it, events still queued
 * included). The tree is read-only here, so no later change/remove/move events follow.
 */
package com.google.firebase.database

import android.os.Handler
import android.os.Looper

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {

    /**
     * Unlike the real child(), this does not reject path characters such as '.', '#', '$', '[' or
     * ']'.
     */
    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = snapshot()
        mainThread.post { listener.onDataChange(snapshot) }
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        val children = snapshot().children.toList()
        database.childListeners.add(listener)
        mainThread.post {
            var previous: String? = null
            for (child in children) {
                if (listener !in database.childListeners) break
                listener.onChildAdded(child, previous)
                previous = child.key
            }
        }
        return listener
    }

    fun removeEventListener(listener: ChildEventListener) {
        database.childListeners.remove(listener)
    }

    private fun snapshot() = DataSnapshot(path.lastOrNull(), database.valueAt(path))

    private companion object {
        val mainThread by lazy { Handler(Looper.getMainLooper()) }
    }
}
