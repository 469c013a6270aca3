package com.zalrovex.Liner

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: launches the launcher activity against the stand-in server and prints the screen it
 * reaches with its visible text. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        if (System.getProperty("start.signedIn") == "true") TestApp.signUpAndIn()
        val screen = TestApp.startApp<Activity>()
        println("Screen: ${screen.javaClass.simpleName}")
        TestApp.visibleTexts(screen.window.decorView).forEach { println("  $it") }
    }
}
