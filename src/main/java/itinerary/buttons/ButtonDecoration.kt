/*
 * A RecyclerView item decoration that overrides nothing, so it adds no offsets and draws nothing.
 */
package itinerary.buttons

import androidx.recyclerview.widget.RecyclerView

class ButtonDecoration : RecyclerView.ItemDecoration()
