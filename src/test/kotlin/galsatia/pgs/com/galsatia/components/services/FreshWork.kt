package galsatia.pgs.com.galsatia.components.services

import android.app.Application
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ActivityReflector
import org.robolectric.util.reflector.Reflector.reflector
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Gives each test a WorkManager of its own app (the app's AppWorkerFactory, an in-memory work database), dropped
 * after it. WorkManager runs work only in the default process, which Robolectric's application info does not name.
 * Closes the screens the test left open, so that nothing of them (a late image load or post, a frame) runs in the next.
 */
class FreshWork : ExternalResource() {
    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    override fun before() = Configuration.Builder().also { mainThreadEventsFlow(); composeDispatch(); fileProviderRoots() }.setWorkerFactory(app.workerFactory).setDefaultProcessName(Application.getProcessName()).build().let {
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, it, WorkManagerTaskExecutor(it.taskExecutor), true))
    }

    override fun after() {
        closeScreens()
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

    /**
     * Compose dispatches its main-thread coroutines and frames through one AndroidUiDispatcher for the JVM's life:
     * when Robolectric drops the main looper's messages and frame callbacks after a test, the dispatcher believes its
     * dispatch still posted and never posts again, so no screen composes any more. Clears both flags and posts anew.
     */
    private fun composeDispatch() = (AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher).let { main ->
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach { AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(main, false) }
        main.dispatch(EmptyCoroutineContext) {}
    }

    /** Pauses, stops and destroys each activity still open (its image requests and view models go with it), then removes every window left. */
    private fun closeScreens() {
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        fun open(vararg stages: Stage) = stages.flatMap { monitor.getActivitiesInStage(it) }.map { reflector(ActivityReflector::class.java, it) }
        open(Stage.RESUMED).forEach { it.performPause() }
        open(Stage.STARTED, Stage.PAUSED, Stage.RESTARTED).forEach { it.performStop(true, "test end") }
        open(Stage.CREATED, Stage.STOPPED).forEach { it.performDestroy() }
        WindowManagerGlobal.getInstance().let { windows -> windows.windowViews.forEach { if (it in windows.windowViews) windows.removeView(it, true) } }
    }

    /** FileProvider keeps each authority's roots for the JVM's life; each test's app has other folders: forgets them. */
    private fun fileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /** Waits until no work is left to run, none having been enqueued again for half a second. */
    fun awaitAll() {
        val left = WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build()
        var quiet = 0
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (WorkManager.getInstance(app).getWorkInfos(left).get().isEmpty()) quiet + 1 else 0
            if (quiet == 5) return
            Thread.sleep(100)
        }
        error("work did not finish: " + WorkManager.getInstance(app).getWorkInfos(left).get())
    }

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
