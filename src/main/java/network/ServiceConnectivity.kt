/*
 * Forwards the connectivity check to NetworkMonitor.isConnected and adds no logic of its own.
 */
package network

import app.itinerary4.NetworkMonitor

object ServiceConnectivity {

    fun isConnected(): Boolean = NetworkMonitor.isConnected()
}
