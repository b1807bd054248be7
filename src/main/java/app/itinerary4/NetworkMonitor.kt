/*
 * Reports internet connectivity through Android's ConnectivityManager, which init must store
 * first. Before that, isConnected returns false, and networkFlow registers no callback, so it
 * emits nothing. networkFlow registers one callback per collector for networks that have both the
 * INTERNET and VALIDATED capabilities. It tracks the live networks so that losing one of several
 * still reports true. isConnected offers a one-shot check against the same capabilities, and
 * isConnectionError sorts thrown exceptions into connectivity failures.
 */
package app.itinerary4

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

internal object NetworkMonitor {
    private var connectivityManager: ConnectivityManager? = null

    // Emits true when a validated internet connection becomes available, false when it is lost
    val networkFlow = callbackFlow<Boolean> {
        // Each collector gets its own set. With Wi-Fi and cellular both available, losing Wi-Fi
        // leaves cellular in the set, so onLost emits true.
        val networks = mutableSetOf<Network>()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networks.add(network)
                // The callbacks cannot suspend, so trySend is used and its result is ignored.
                trySend(true)
            }

            override fun onLost(network: Network) {
                networks.remove(network)
                trySend(networks.isNotEmpty())
            }

            // Emits false without clearing the set of tracked networks.
            override fun onUnavailable() {
                trySend(false)
            }
        }
        register(callback)
        // awaitClose keeps the flow open until the collector cancels and then unregisters the
        // callback. callbackFlow requires this call; without it, the block ending would fail the
        // flow.
        awaitClose { unregister(callback) }
    }

    /**
     * Matches only the listed types and their subclasses. A plain IOException, for example,
     * returns false.
     */
    fun isConnectionError(throwable: Throwable): Boolean =
        throwable is ConnectException
                || throwable is SSLHandshakeException
                || throwable is SSLException
                || throwable is SocketException
                || throwable is SocketTimeoutException
                || throwable is UnknownHostException

    fun init(context: Context) {
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    }

    /**
     * True only when an active network has both capabilities. This is the same pair that register
     * requests, so the one-shot check and the flow agree.
     */
    fun isConnected(): Boolean {
        val network = connectivityManager?.activeNetwork
        return network != null
                && connectivityManager?.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                && connectivityManager?.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    }

    private fun register(networkCallback: ConnectivityManager.NetworkCallback) {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        connectivityManager?.registerNetworkCallback(request, networkCallback)
    }

    private fun unregister(networkCallback: ConnectivityManager.NetworkCallback) {
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Returns the singleton itself.
     */
    internal val instance get() = this

    /**
     * The JvmName prevents a clash with the isConnected() function, which would otherwise share
     * this getter's JVM signature.
     */
    val isConnected: Boolean @JvmName("isConnectedNow") get() = isConnected()
}
