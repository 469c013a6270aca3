/*
 * Realm-stored per-account progress flags keyed by email, covering the tutorial and download-link
 * sends from two screens.
 */
package com.zalrovex.Liner.model_realm.user_status

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmUserStatus(
        @PrimaryKey
        var email: String? = null,
        var finishedTutorial: Boolean? = null,
        var sentDownloadLinkFromHomeScreen: Boolean? = null,
        var sentDownloadLinkFromAccountScreen: Boolean? = null
) : RealmObject()
