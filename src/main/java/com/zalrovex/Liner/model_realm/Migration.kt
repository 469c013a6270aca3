package com.zalrovex.Liner.model_realm

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Any two instances compare equal and hash alike, so configurations built with separate instances
 * still match.
 */
class Migration : RealmMigration {
    override fun migrate(realm: DynamicRealm?, oldVersion: Long, newVersion: Long) {
    }

    override fun equals(other: Any?): Boolean {
        return other is Migration
    }

    override fun hashCode(): Int {
        return Migration::class.java.hashCode()
    }
}
