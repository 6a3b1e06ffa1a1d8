// Stand-in for Cloud Firestore's QuerySnapshot and DocumentSnapshot: documents read at one moment.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any?>?)
