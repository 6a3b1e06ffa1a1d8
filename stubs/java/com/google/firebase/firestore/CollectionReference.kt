// Stand-in for Cloud Firestore's CollectionReference: documents by id, add with a new id, and get.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")

    fun add(data: Any): Task<DocumentReference> {
        val document = document(UUID.randomUUID().toString().replace("-", "").take(20))
        document.set(data)
        return Tasks.forResult(document)
    }

    /** The collection's documents, in the order they were first written. */
    fun get(): Task<QuerySnapshot> = synchronized(firestore.documents) {
        Tasks.forResult(QuerySnapshot(firestore.documents.filterKeys { it.substringBeforeLast('/') == path }
            .map { (documentPath, data) -> DocumentSnapshot(documentPath.substringAfterLast('/'), data) }))
    }
}
