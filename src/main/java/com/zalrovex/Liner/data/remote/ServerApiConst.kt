/*
 * Holds the settings ServerApi reads: the base URL, headers rebuilt on every request, and a
 * date-aware Gson.
 */
package com.zalrovex.Liner.data.remote

import android.content.pm.PackageManager
import com.zalrovex.Liner.application.App
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class ServerApiConst {
    companion object {
        /**
         * The base URL is read once from the JVM system property app.server.url and falls back to
         * the default when the property is unset.
         */
        val SCREEN_API_BASE = System.getProperty("app.server.url") ?: "https://zalrovex.com"
        val DEBUG_ITEM_VISIBILITY = false

        val requestHeader: Map<String, String>
            get() {
                // This needs App.context to be set before the first request, because the package
                // manager is queried on each access.
                val versionName = App.context.packageManager.getPackageInfo(App.context.packageName, PackageManager.GET_META_DATA).versionName

                return mapOf(
                    Pair("x-api-version", "5"),
                    Pair("x-device-type", "2"),
                    Pair("x-app-version", versionName)

                )
            }

        /**
         * The date pattern has no time zone part.
         */
        val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
    }
}
