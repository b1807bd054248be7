package galsatia.features.maps.view

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Steps shared by the map, POI, offline-map, features and flights job tests. */
internal object MapSteps {
    /** Puts the device on a validated internet connection, or takes it off. */
    fun online(on: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(caps).addCapability(it) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The texts shown under [v]. */
    fun texts(v: View): List<String> = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Cancels the work of the current app and forgets its WorkManager, so each test's app starts its own; names the
     * process after the package so WorkManager runs work here (it skips scheduling in a "secondary" process).
     */
    fun freshWork() {
        val app = RuntimeEnvironment.getApplication()
        if (WorkManagerImpl.getInstance() != null) WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
    }
}
