/*
 * Realm record of whether something was sent, one per email address.
 */
package com.zalrovex.Liner.model.desktop_version_email_status

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * All parameters have defaults, so Kotlin also generates the no-argument constructor Realm needs.
 */
open class DesktopVersionEmailStatus(

        @PrimaryKey
        var email: String? = null,
        var send: Boolean? = null

) : RealmObject()
