package com.zalrovex.Liner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrovex.Liner.application.App
import com.zalrovex.Liner.ui.splash.SplashActivity
import io.reactivex.Scheduler
import org.greenrobot.eventbus.EventBus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** The stand-in server, the app's io threads, and the steps that run the app as a user does. */
object TestApp {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("app.server.url", it.baseUrl()) }
    }

    private val inFlight = AtomicInteger()
    private val ioThreads = Executors.newCachedThreadPool()
    private val io: Scheduler = Schedulers.from { task ->
        inFlight.incrementAndGet()
        ioThreads.execute { try { task.run() } finally { inFlight.decrementAndGet() } }
    }
    private var count = 0

    /** Points the app at the stand-in server, counts the work on its io threads and clears the event bus. */
    fun install() {
        server
        RxJavaPlugins.setIoSchedulerHandler { io }
        // A new default bus, so screens of earlier tests hear no events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper and waits for the io threads until both are quiet. */
    fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 30_000
        do {
            looper.idle()
            while (inFlight.get() > 0) {
                check(System.currentTimeMillis() < deadline) { "io work did not end" }
                Thread.yield()
            }
            looper.idle()
        } while (inFlight.get() > 0 || !looper.isIdle)
    }

    fun newEmail() = "user${System.nanoTime()}-${count++}@example.com"

    /** Signs up and in through the app's own service, so its cookie jar holds the session. */
    fun signUpAndIn(email: String = newEmail(), password: String = "secret1", name: String = "Ann"): String {
        install()
        App.displayService.signUpWithEmail(email, password, name).blockingGet()
        App.displayService.signInWithEmail(email, password).blockingGet()
        return email
    }

    /** Starts the app from its launcher activity and returns the screen it opens. */
    fun <T : Activity> startApp(): T {
        install()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        return startNext()
    }

    /** The activity the app started last, started as Android would. */
    fun <T : Activity> startNext(): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity was started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        idle()
        return activity
    }

    /** The texts a user sees on the screen. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
