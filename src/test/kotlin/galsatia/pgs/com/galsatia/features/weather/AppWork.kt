package galsatia.pgs.com.galsatia.features.weather

import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication

/** Runs the app's background work (weather download, device registration) in the test's app, dropped after the test. */
class AppWork : ExternalResource() {
    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    override fun before() = app.workManagerConfiguration.let {
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, it, WorkManagerTaskExecutor(it.taskExecutor), true))
    }

    override fun after() {
        WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManagerImpl.setDelegate(null)
    }
}
