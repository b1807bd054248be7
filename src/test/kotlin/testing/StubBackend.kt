package testing

import org.junit.Assert.assertTrue
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Runs stubs/server on a free port for a test class and points the app's base URLs at it. */
object StubBackend {
    private var server: Process? = null
    var url = ""
        private set

    fun start() {
        val port = ServerSocket(0).use { it.localPort }
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/server/StubServer.java", "$port").redirectErrorStream(true).start()
        server = process
        val listening = CountDownLatch(1)
        Thread {
            process.inputStream.bufferedReader().forEachLine { if ("listening" in it) listening.countDown() }
        }.apply { isDaemon = true }.start()
        assertTrue("stub server did not start", listening.await(60, TimeUnit.SECONDS))
        url = "http://127.0.0.1:$port"
        System.setProperty("galsatia.api.host", url)
    }

    fun stop() {
        System.clearProperty("galsatia.api.host")
        server?.destroy()
    }

    /** What the stand-in server has been sent so far (its `_stub/state` page). */
    fun state(): String = URL("$url/_stub/state").readText()
}
