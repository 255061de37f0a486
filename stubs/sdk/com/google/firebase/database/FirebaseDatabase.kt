/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry here serves.
 * A small database inside the process: the JSON tree is read with Gson from the file named by the system property
 * "firebase.database.file" (default "stubs/data/firebase.json", relative to the working directory). The file is the
 * server's state: it is (re)read when a listener is attached and it has changed since the last read, so a test may
 * point the property at another file before the screen loads. A missing file is an empty database.
 * Members: only those the app calls (getInstance(), reference), and childListeners, the child listeners attached and
 * not yet removed, as the real SDK keeps them until removeEventListener.
 */
package com.google.firebase.database

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import java.io.File
import java.io.InputStreamReader

class FirebaseDatabase private constructor() {

    private var loadedFrom: String? = null
    private var tree: JsonElement = JsonNull.INSTANCE

    val childListeners: MutableSet<ChildEventListener> = java.util.concurrent.CopyOnWriteArraySet()

    /** The root of the database. */
    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    /** What the tree holds at [path] now, or null. */
    @Synchronized
    internal fun valueAt(path: List<String>): JsonElement? {
        val file = File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE))
        val stamp = "${file.absolutePath}|${file.lastModified()}|${file.length()}"
        // The real database pushes every change. Here a rewrite that leaves the path, modified
        // time and size unchanged is not picked up.
        if (stamp != loadedFrom) {
            tree = if (file.isFile) {
                InputStreamReader(file.inputStream(), Charsets.UTF_8).use { JsonParser.parseReader(it) }
            } else {
                Log.w("FirebaseDatabase", "no data file ${file.absolutePath}: the database is empty")
                JsonNull.INSTANCE
            }
            loadedFrom = stamp
        }
        var node: JsonElement? = tree
        for (key in path) {
            node = when {
                node == null -> null
                node.isJsonObject -> node.asJsonObject.get(key)
                node.isJsonArray -> key.toIntOrNull()?.let { i ->
                    node!!.asJsonArray.let { if (i in 0 until it.size()) it.get(i) else null }
                }
                else -> null
            }
        }
        return if (node == null || node.isJsonNull) null else node
    }

    companion object {
        private const val FILE_PROPERTY = "firebase.database.file"
        private const val DEFAULT_FILE = "stubs/data/firebase.json"
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
