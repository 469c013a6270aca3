// Stand-in for Realm's @PrimaryKey annotation (io.realm.annotations).
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
