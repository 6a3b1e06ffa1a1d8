// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory document store for this process,
// documents kept by path ("vehicles/1/vehicle_data/x") in the order they were first written.
package com.google.firebase.firestore

import java.lang.reflect.Modifier

class FirebaseFirestore private constructor() {
    internal val documents = LinkedHashMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance() = shared

        /**
         * Stores maps, lists and plain values as they are, and any other object as a map of its
         * getters, each under its @PropertyName or else its bean name, as the real mapper does.
         */
        internal fun toStoredValue(value: Any?): Any? = when (value) {
            null, is String, is Number, is Boolean -> value
            is Enum<*> -> value.name
            is Map<*, *> -> value.entries.associate { it.key.toString() to toStoredValue(it.value) }
            is Iterable<*> -> value.map { toStoredValue(it) }
            else -> value.javaClass.methods.filter {
                it.parameterCount == 0 && !Modifier.isStatic(it.modifiers) && it.name != "getClass" &&
                    (it.name.startsWith("get") || it.name.startsWith("is"))
            }.associate {
                val beanName = it.name.removePrefix(if (it.name.startsWith("is")) "is" else "get")
                (it.getAnnotation(PropertyName::class.java)?.value ?: beanName.replaceFirstChar(Char::lowercaseChar)) to
                    toStoredValue(it.invoke(value))
            }
        }
    }
}
