/*
 * Serializes permission work between coroutines with one mutex: callers suspend in lockPermissions
 * until the current holder calls unlockPermissions.
 */
package app.permissions

import kotlinx.coroutines.sync.Mutex
import logging.Logger

class PermissionLock {

    companion object {
        private val TAG = PermissionLock::class.java.simpleName
    }

    private val mutex: Mutex = Mutex()

    suspend fun lockPermissions(){
        Logger.log(TAG, "Lock permissions mutex in")
        // The mutex is not reentrant, so a second lock before the matching unlock suspends.
        mutex.lock()
        Logger.log(TAG, "Lock permissions mutex out")
    }

    fun unlockPermissions() {
        Logger.log(TAG, "Unlock permissions mutex")
        mutex.unlock()
    }

}
