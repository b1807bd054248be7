/*
 * Keeps a clickable node whose semantics carry a toggleable flag: applySemantics passes the
 * current enabled value to setToggleable. updateEnabled invalidates semantics only when that flag
 * changes, and always forwards the click settings to the base node.
 */
package app.ui.semantics

import foundation.AbstractClickableNode
import foundation.Indication
import interaction.InteractionSource
import node.invalidateSemantics
import semantics.Role
import semantics.SemanticsPropertyReceiver
import semantics.setToggleable

internal class ToggleSemanticsNode(
  enabled: Boolean,
  interactionSource: InteractionSource,
  indication: Indication?,
  interactive: Boolean,
  role: Role?,
  onClick: () -> Unit
): AbstractClickableNode(
  interactionSource = interactionSource,
  indication = indication,
  interactive = interactive,
  onLongClick = null,
  role = role,
  onClick = onClick
) {

  /**
   * Read by applySemantics; change it via updateEnabled so semantics are invalidated.
   */
  var enabled = enabled

  override fun SemanticsPropertyReceiver.applySemantics() {
    setToggleable(enabled)
  }

  fun updateEnabled(
  enabled: Boolean,
  interactionSource: InteractionSource,
  indication: Indication?,
  interactive: Boolean,
  role: Role?,
  onClick: () -> Unit
  ) {
    // Unequal values alone trigger invalidation, which reruns applySemantics so the new flag is
    // exposed.
    if (this.enabled != enabled) {
      this.enabled = enabled
      invalidateSemantics(this)
    }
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
