package galsatia.pgs.com.galsatia.components.services

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.db.entity.Itinerary
import app.inject.DaggerAppComponent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in through the app's own login code and waits for WorkManager's work, for the background tests. */
object BackgroundWork {
    val app get() = RuntimeEnvironment.getApplication() as BaseApp
    val graph get() = app.generatedComponent() as DaggerAppComponent

    fun login(ref: String = "demo-TRIP123"): Itinerary =
        WorkManagerImpl.setDelegate(null).let { graph }.loginManager.loginByReference(ref).subscribeOn(Schedulers.io()).blockingFirst().itinerary

    /** Runs [block] off the main thread, as Room wants. */
    fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /** Waits until all work tagged with [worker]'s class name has finished and returns its states. */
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
