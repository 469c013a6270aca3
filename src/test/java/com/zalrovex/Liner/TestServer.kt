package com.zalrovex.Liner

import server.BackendServer

/** One stand-in server for the whole run; the app reaches it through app.server.url. */
object TestServer {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("app.server.url", it.baseUrl()) }
    }

    private var count = 0

    fun newEmail() = "user${System.nanoTime()}-${count++}@example.com"
}
