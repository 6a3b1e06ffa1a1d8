// Stand-in for Cloud Firestore's DocumentReference: set (replace), update (merge into an existing
// document) and its subcollections.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    @Suppress("UNCHECKED_CAST")
    fun set(data: Any): Task<Void?> {
        val stored = FirebaseFirestore.toStoredValue(data) as Map<String, Any?>
        synchronized(firestore.documents) { firestore.documents[path] = stored }
        return Tasks.forResult(null)
    }

    @Suppress("UNCHECKED_CAST")
    fun update(data: Map<String, Any?>): Task<Void?> = synchronized(firestore.documents) {
        val current = firestore.documents[path] ?: return Tasks.forException(IllegalStateException("NOT_FOUND: no document to update: $path"))
        firestore.documents[path] = current + FirebaseFirestore.toStoredValue(data) as Map<String, Any?>
        Tasks.forResult(null)
    }
}
