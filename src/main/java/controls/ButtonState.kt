/*
 * Sealed set of button states: three singleton objects and a progress case carrying an Int, with
 * companion members that expose each one typed as ButtonState.
 */
package controls

sealed class ButtonState {
    object ButtonStateNone : ButtonState()
    object ButtonStateDone : ButtonState()
    object ButtonStatePending : ButtonState()
    data class ButtonStateProgress(val progress: Int) : ButtonState()

    companion object {
        val None: ButtonState get() = ButtonStateNone
        val Done: ButtonState get() = ButtonStateDone
        val Pending: ButtonState get() = ButtonStatePending
        fun Progress(progress: Int): ButtonState = ButtonStateProgress(progress)
    }
}
