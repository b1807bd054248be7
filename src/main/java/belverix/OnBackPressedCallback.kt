package belverix

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Callback for handling the `onBackPressed()` event. Clients implementing this class should call
 * [setEnabled] whenever the state of the callback changes to
 * reflect whether it should intercept the `onBackPressed()` call.
 */
abstract class OnBackPressedCallback(enabled: Boolean) {
    /**
     * Copy-on-write lets remove iterate over a snapshot, even if a cancel call removes its own
     * entry from the list.
     */
    private val cancellables = CopyOnWriteArrayList<Cancellable>()
    private var enabled = false

    /**
     * Set to `true` when the callback should handle the `onBackPressed()` event.
     * Invokes [enabledChangedCallback] afterwards.
     *
     * @param enabled `true` when the callback should handle the `onBackPressed()` event.
     */
    fun setEnabled(enabled: Boolean) {
        // The callback fires on every call, even when the value does not change.
        this.enabled = enabled
        enabledChangedCallback?.invoke()
    }

    /**
     * Returns `true` when the callback will handle the
     * `onBackPressed()` event.
     *
     * @return `true` when the callback will handle the
     * `onBackPressed()` event.
     */
    val isEnabled: Boolean
        get() = enabled

    /** Cancels every cancellable added to this callback.  */
    fun remove() {
        for (cancellable in cancellables) {
            cancellable.cancel()
        }
    }

    /**
     * Callback for handling the `onBackPressed()` event.
     */
    abstract fun onBackPressed()

    /**
     * Called on back start.
     *
     * @param backEvent [BackEventCompat] collected from [BackEvent].
     */
    open fun handleOnBackStarted(backEvent: BackEventCompat) {}

    /**
     * Called on back progress.
     *
     * @param backEvent [BackEventCompat] collected from [BackEvent].
     */
    open fun handleOnBackProgressed(backEvent: BackEventCompat) {}
    /**
     * Does nothing by default.
     */
    open fun handleOnBackCancelled() {}

    /**
     * When this is null, setEnabled only updates the flag.
     */
    var enabledChangedCallback: (() -> Unit)? = null
        /**
         * Set a block to be called whenever [setEnabled] is called.
         * @param onEnabledChangedCallback The callback block to be called.
         */
        set(onEnabledChangedCallback) {
            field = onEnabledChangedCallback
        }

    fun addCancellable(cancellable: Cancellable) {
        cancellables.add(cancellable)
    }

    fun removeCancellable(cancellable: Cancellable) {
        cancellables.remove(cancellable)
    }

    /**
     * Sets the initial enabled state.
     *
     * @param enabled The default enabled state for the callback.
     */
    init {
        // Runs after the false initialiser above, so the constructor value wins.
        // enabledChangedCallback is not invoked here.
        this.enabled = enabled
    }

}
