// Stand-in for Realm's database (io.realm): an in-memory store per configuration name, with only the members the app calls.
package io.realm

import java.lang.reflect.Field

open class RealmObject

enum class Sort { ASCENDING, DESCENDING }

class DynamicRealm

interface RealmMigration {
    fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long)
}

class RealmConfiguration private constructor(val name: String) {
    class Builder {
        private var name = "default.realm"
        fun name(name: String) = apply { this.name = name }
        /**
         * Schema version, migration and delete-on-migration settings are dropped here; Realm
         * applies them when it opens a file whose schema differs.
         */
        fun schemaVersion(version: Long) = this
        fun migration(migration: RealmMigration) = this
        fun deleteRealmIfMigrationNeeded() = this
        fun build() = RealmConfiguration(name)
    }
}

class Realm private constructor(private val rows: MutableMap<Class<*>, MutableList<Any>>) {
    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var closed = false

    /** Releases this instance; as with Realm, any later use of it throws. */
    fun close() { closed = true }

    /**
     * Rows added before an exception stay, where Realm cancels the transaction; createObject also
     * works outside a transaction here, where Realm throws.
     */
    fun executeTransaction(transaction: Transaction) = synchronized(rows) { transaction.execute(this) }

    fun <E : RealmObject> where(clazz: Class<E>) = RealmQuery(table(clazz).map { clazz.cast(it) })

    fun <E : RealmObject> createObject(clazz: Class<E>): E = clazz.newInstance().also { table(clazz).add(it) }

    fun <E : RealmObject> createObject(clazz: Class<E>, primaryKeyValue: Any?): E {
        val key = clazz.declaredFields.first { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }
        if (table(clazz).any { fieldValue(it, key.name) == primaryKeyValue }) {
            throw IllegalArgumentException("Primary key value already exists: $primaryKeyValue")
        }
        key.isAccessible = true
        return createObject(clazz).also { key.set(it, primaryKeyValue) }
    }

    private fun table(clazz: Class<*>) = synchronized(rows) {
        check(!closed) { "This Realm instance has already been closed" }
        rows.getOrPut(clazz) { mutableListOf() }
    }

    companion object {
        private val realms = HashMap<String, MutableMap<Class<*>, MutableList<Any>>>()

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration) =
            Realm(synchronized(realms) { realms.getOrPut(configuration.name) { HashMap() } })

        internal fun fieldValue(row: Any, name: String): Any? {
            var clazz: Class<*>? = row.javaClass
            while (clazz != null) {
                val field: Field? = clazz.declaredFields.firstOrNull { it.name == name }
                if (field != null) {
                    field.isAccessible = true
                    return field.get(row)
                }
                clazz = clazz.superclass
            }
            throw IllegalArgumentException("No field $name in ${row.javaClass.name}")
        }
    }
}

class RealmQuery<E : RealmObject> internal constructor(private var rows: List<E>) {
    fun equalTo(fieldName: String, value: Any?) = apply { rows = rows.filter { Realm.fieldValue(it, fieldName) == value } }

    fun contains(fieldName: String, value: String) =
        apply { rows = rows.filter { (Realm.fieldValue(it, fieldName) as String?)?.contains(value) == true } }

    fun findFirst(): E? = rows.firstOrNull()

    /**
     * A fixed snapshot of the filtered rows; Realm's results are live and follow later writes.
     */
    fun findAll() = RealmResults(rows)
}

class RealmResults<E> internal constructor(private val rows: List<E>) : java.util.AbstractList<E>() {
    override val size get() = rows.size
    override fun get(index: Int) = rows[index]

    @Suppress("UNCHECKED_CAST")
    fun sort(fieldName: String, sortOrder: Sort): RealmResults<E> {
        val sorted = rows.sortedWith(compareBy { Realm.fieldValue(it as Any, fieldName) as Comparable<Any>? })
        return RealmResults(if (sortOrder == Sort.DESCENDING) sorted.reversed() else sorted)
    }
}
