/*
 * Stores the application in the companion's context during onCreate. The cookie jar needs that
 * context before it can read preferences. Cookies go into the "COOKIES" preferences keyed by name
 * and are read back and filtered on each request. The display service and the home presenter are
 * shared through the companion, and the analytics calls only write debug log lines.
 */
package com.zalrovex.Liner.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import com.zalrovex.Liner.data.remote.ServerApi
import com.zalrovex.Liner.ui.home.HomePresenter
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The application: holds the context, the session cookies and the backend service, and logs the
 * screens visited and the actions taken.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Until this runs, the lateinit context is unset, and any cookie load or save throws
        // UninitializedPropertyAccessException.
        context = this
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /** Keeps the session cookie in preferences, so a restart stays logged in. */
        val cookieJar: CookieJar = object : CookieJar {
            private fun store() = context.getSharedPreferences("COOKIES", Context.MODE_PRIVATE)

            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                val editor = store().edit()
                // Keying by cookie name means a newer cookie with the same name replaces the older
                // one, whatever its domain or path.
                cookies.forEach { editor.putString(it.name(), it.toString()) }
                editor.apply()
            }

            // Stored strings are parsed against the request URL and unparseable ones are dropped.
            // Expired or non-matching cookies are left out of the result but stay in storage.
            override fun loadForRequest(url: HttpUrl): List<Cookie> = store().all.values
                .mapNotNull { Cookie.parse(url, it as String) }
                .filter { it.expiresAt() > System.currentTimeMillis() && it.matches(url) }
        }

        val displayService: ServerApi.DisplayService
            get() = ServerApi.displayService

        var homePresenter: HomePresenter? = null

        fun logVisit(screenName: String? = null, screenClass: String? = null, screen: String? = null) {
            // listOfNotNull drops the null arguments, so logVisit(screen = "home") logs "visit
            // [home]".
            Log.d("Analytics", "visit ${listOfNotNull(screenName, screen, screenClass)}")
        }

        fun logAction(
            screenName: String? = null, screenClass: String? = null, action: String? = null,
            screen: String? = null, category: String? = null, actionName: String? = null
        ) {
            Log.d("Analytics", "action ${listOfNotNull(screenName, screen, category, screenClass, action, actionName)}")
        }

        fun logVisitWebPage(title: String, url: String, pageId: String) {
            Log.d("Analytics", "visit web page $pageId $title $url")
        }

        fun logActionWebPage(title: String, url: String, pageId: String) {
            Log.d("Analytics", "action web page $pageId $title $url")
        }
    }
}
