package galsatia.app.com.galsatia.features.directories

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.login.LoginSteps
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What LoginSteps lacks for the directory screens: the texts a screen shows, a tap on one, a validated network. */
object DirTrip {
    /** Runs [block] with a WorkManager of this test's app (its worker factory, an in-memory work database), then drops it. */
    fun <T> withOwnWork(block: () -> T): T {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        ShadowApplication.setProcessName(app.packageName)
        val config = Configuration.Builder().setWorkerFactory(app.workManagerConfiguration.workerFactory).setDefaultProcessName(app.packageName).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        try { return block() } finally { WorkManager.getInstance(app).cancelAllWork().result.get(); WorkManagerImpl.setDelegate(null) }
    }

    fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Lays the screen out and returns the texts it shows. */
    fun texts(screen: Activity): List<String> {
        val root = screen.window.decorView
        root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        return views(root).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }
    }

    /** Taps the row that shows [text], once it shows. */
    fun tap(screen: Activity, text: String) {
        LoginSteps.await { texts(screen).takeIf { text in it } } ?: error("no '$text' on ${screen.javaClass.simpleName}: ${texts(screen)}")
        var view: View = views(screen.window.decorView).first { it is TextView && it.text.toString() == text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }
}
