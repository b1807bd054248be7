package controls

sealed class ButtonState {
    object ButtonStateNone : ButtonState()
    object ButtonStateDone : ButtonState()
    object ButtonStatePending : ButtonState()
    data class ButtonStateProgress(val progress: Int) : ButtonState()
}
