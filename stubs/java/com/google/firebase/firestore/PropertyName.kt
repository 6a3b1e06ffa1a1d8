// Stand-in for Firestore's @PropertyName: the document key a getter is stored under.
package com.google.firebase.firestore

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
annotation class PropertyName(val value: String)
