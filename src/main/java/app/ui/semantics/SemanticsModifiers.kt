/*
 * Adds a semantics block marking the modified element as one group.
 */
package app.ui.semantics

import semantics.markAsGroup
import semantics.semantics
import ui.Modifier

fun Modifier.withSemantics() = semantics {
  markAsGroup()
}
