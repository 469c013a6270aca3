/*
 * Groups user, device and app-version details as mutable nullable strings plus one Boolean flag in
 * a data class.
 */
package com.zalrovex.Liner.firebase_analytics

/**
 * Each string property defaults to the text "null" rather than Kotlin null, so an unset field and
 * one assigned null compare unequal and print differently.
 */
data class FirebaseCommon(
    var regDate: String? = "null",

    var userId: String? = "null",

    var userRegDevice: String? = "null",

    var userEmail: String? = "null",

    var userName: String? = "null",

    var userRegDate: String? = "null",

    var userMethod: String? = "null",

    var userLang: String? = "null",

    var userType: String? = "null",

    var logType: String? = "null",

    var deviceModel: String? = "null",

    var deviceName: String? = "null",

    var deviceOs: String? = "null",

    var deviceOsVersion: String? = "null",

    var linerVersion: String? = "null",

    var isSamsungDevice: Boolean = false
)
