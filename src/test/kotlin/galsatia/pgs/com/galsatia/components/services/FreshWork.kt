package galsatia.pgs.com.galsatia.components.services

import android.app.Application
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Gives each test a WorkManager of its own app (the app's AppWorkerFactory, an in-memory work database), dropped
 * after it. WorkManager runs work only in the default process, which Robolectric's application info does not name.
 */
class FreshWork : ExternalResource() {
    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    override fun before() = Configuration.Builder().also { mainThreadEventsFlow(); fileProviderRoots() }.setWorkerFactory(app.workerFactory).setDefaultProcessName(Application.getProcessName()).build().let {
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, it, WorkManagerTaskExecutor(it.taskExecutor), true))
    }

    override fun after() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManagerImpl.setDelegate(null)
    }

    /**
     * The default EventBus lives as long as the JVM, but Robolectric drops the main looper's messages after each test:
     * a main-thread delivery left pending by an earlier test leaves the bus's poster believing its message is queued,
     * so it never posts to the main thread again. Clears that poster's queue and flag, as in a new process.
     */
    private fun mainThreadEventsFlow() {
        val poster = EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(EventBus.getDefault())
        poster.javaClass.getDeclaredField("handlerActive").apply { isAccessible = true }.setBoolean(poster, false)
        val queue = poster.javaClass.getDeclaredField("queue").apply { isAccessible = true }.get(poster)
        listOf("head", "tail").forEach { queue.javaClass.getDeclaredField(it).apply { isAccessible = true }.set(queue, null) }
    }

    /** FileProvider keeps each authority's roots for the JVM's life; each test's app has other folders: forgets them. */
    private fun fileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /** Waits until every work of [worker]'s class has finished; returns their states. */
    fun await(worker: Class<*>): List<WorkInfo.State> {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get()
            if (infos.isNotEmpty() && infos.all { it.state.isFinished }) return infos.map { it.state }
            Thread.sleep(100)
        }
        error("${worker.simpleName} did not finish: " + WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get())
    }
}
