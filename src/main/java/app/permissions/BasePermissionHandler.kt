/*
 * Runs one permission request at a time for a subclass: requestPermission calls lockPermissions,
 * stores the callbacks and activity, then calls the subclass's onRequestResult with true. The
 * subclass either finishes the request or launches the system dialog with launchPermission(s). A
 * non-empty system result re-enters onRequestResult with false. invokeOnGranted and
 * invokeOnCancelled end the request by running the stored callback and then unlocking.
 */
package app.permissions

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

abstract class BasePermissionHandler(
    private val context: Context,
    private val mutex: PermissionLock
) {
    /**
     * Registered when the handler is built, because the Activity Result API refuses registration
     * once the activity has started. It is null when the context is not a ComponentActivity.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>>? =
        (context as? ComponentActivity)?.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ::onPermissionsResult
        )

    /**
     * A non-empty result sends the subclass back through onRequestResult with false, so it
     * rechecks the current state. An empty map ends the request as cancelled.
     */
    private fun onPermissionsResult(result: Map<String, Boolean>) {
        if(result.isNotEmpty()) {
            onRequestResult(false)
        } else {
            invokeOnCancelled()
        }
    }

    /**
     * lateinit, so launchPermission and launchPermissions throw if they run before
     * requestPermission has set it.
     */
    lateinit var permissionResult: ActivityResultLauncher<Array<String>>

    abstract fun onRequestResult(isFineLocation: Boolean)

    lateinit var activity: ComponentActivity

    lateinit var requestKey: String

    lateinit var onCancelled: () -> Unit

    lateinit var onPermissionGranted: () -> Unit

    suspend fun requestPermission(
        requestKey: String,
            onCancelled: () -> Unit = ::defaultOnCancelled,
            onPermissionGranted: () -> Unit = ::defaultOnGranted
    ) {
        //If we are missing a launcher => bail
        val launcher = permissionLauncher ?: return
        //If non-supporting context => bail
        val context = context as? ComponentActivity ?: return

        // Both early returns above leave without locking and without calling either callback. The
        // fields below are overwritten only after lockPermissions returns.
        mutex.lockPermissions()

        //store action
        permissionResult = launcher
        activity = context
        this.requestKey = requestKey
        this.onCancelled = onCancelled
        this.onPermissionGranted = onPermissionGranted

        // Callbacks are stored after locking, and the first check runs with true.
        onRequestResult(true)
    }

    fun launchPermission(request: String)
    {
        permissionResult.launch(arrayOf(request))
    }

    fun launchPermissions(request: Array<String>)
    {
        permissionResult.launch(request)
    }

    fun invokeOnCancelled()
    {
        onCancelled.invoke()
        mutex.unlockPermissions()
    }

    fun invokeOnGranted()
    {
        onPermissionGranted.invoke()
        mutex.unlockPermissions()
    }

    private fun defaultOnCancelled() {

    }

    private fun defaultOnGranted(){

    }
}
