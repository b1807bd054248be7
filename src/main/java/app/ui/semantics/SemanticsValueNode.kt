/*
 * Keeps a clickable node that also publishes a semantics value: applySemantics sets the current
 * value on each semantics pass, and updateValue swaps in new state. Semantics are invalidated only
 * when the value actually changes, while the click settings are forwarded to the base node on
 * every update.
 */
package app.ui.semantics

import foundation.AbstractClickableNode
import foundation.Indication
import interaction.InteractionSource
import node.invalidateSemantics
import semantics.Role
import semantics.SemanticsPropertyReceiver
import semantics.setValue
import state.SemanticsValue

internal class SemanticsValueNode(
  value: SemanticsValue,
  interactionSource: InteractionSource,
  indication: Indication?,
  interactive: Boolean,
  role: Role?,
  onClick: () -> Unit
) : AbstractClickableNode(
  interactionSource = interactionSource,
  indication = indication,
  interactive = interactive,
  onLongClick = null,
  role = role,
  onClick = onClick
) {

  /**
   * Read by applySemantics; change it through updateValue so semantics get invalidated.
   */
  var value = value

  override fun SemanticsPropertyReceiver.applySemantics() {
    setValue(value)
  }

  fun updateValue(
    value: SemanticsValue,
    interactionSource: InteractionSource,
    indication: Indication?,
    interactive: Boolean,
    role: Role?,
    onClick: () -> Unit
  ) {
    // The equality check skips needless invalidation; invalidation makes applySemantics run again
    // so a new value is published.
    if (this.value != value) {
      this.value = value
      invalidateSemantics(this)
    }
    // Runs on every update, even when the value is unchanged.
    super.updateClickable(
      interactionSource = interactionSource,
      indication = indication,
      interactive = interactive,
      null,
      role = role,
      onClick = onClick
    )
  }

}
