/*
 * Defines an IntentService with an empty worker-thread name. Its onHandleIntent ignores every
 * intent, and its onCreate only runs the superclass setup.
 */
package com.zalrovex.Liner.service

import android.app.IntentService
import android.content.Intent
import android.os.IBinder

class LinerService : IntentService("") {
    override fun onBind(intent: Intent): IBinder? {
        // TODO: Return the communication channel to the service.
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onHandleIntent(p0: Intent?) {}

    override fun onCreate() {
        super.onCreate()

    }

}
