/*
 * Realm-stored record of a signed-in account keyed by numeric id; every field is nullable and
 * defaults to null.
 */
package com.zalrovex.Liner.model_realm.login_status

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmLoginStatus(
        @PrimaryKey
        var id: Int? = null,
        var email: String? = null,
        var name: String? = null,
        var isModeon: Int? = null,
        var premium: Int? = null,
        var photoUrl: String? = null,
        var occupation: Int? = null
) : RealmObject()
