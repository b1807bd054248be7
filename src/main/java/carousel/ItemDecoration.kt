/*
 * An item decoration that overrides nothing, so it adds no offsets and draws nothing.
 */
package carousel

import androidx.recyclerview.widget.RecyclerView

class ItemDecoration : RecyclerView.ItemDecoration()
