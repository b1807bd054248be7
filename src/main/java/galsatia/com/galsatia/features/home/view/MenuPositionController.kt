/*
 * Tracks a menu among three positions, starting at MIDDLE, and publishes each change as a (from,
 * to) pair through LiveData, so observers see where it came from. Every change goes through
 * moveTo. moveTo updates the position before emitting and emits nothing when the position is
 * unchanged.
 */
package galsatia.com.galsatia.features.home.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class MenuPositionController {

    enum class Direction { UP, DOWN }

    enum class Position { UP, MIDDLE, DOWN }

    private var position = Position.MIDDLE
    /**
     * The LiveData has no value until the first real move.
     */
    private val _positions = MutableLiveData<Pair<Position, Position>>()
    val positions: LiveData<Pair<Position, Position>> = _positions

    val isExpanded: Boolean
        get() = position == Position.DOWN

    fun expand() = moveTo(Position.DOWN)

    fun collapse() = moveTo(Position.MIDDLE)

    fun scroll(direction: Direction) = move(direction)

    /**
     * Only 1 means down, so any other value, 0 and -1 included, moves up.
     */
    fun fling(direction: Int) = move(if (direction == 1) Direction.DOWN else Direction.UP)

    /**
     * Each move is one step. UP from DOWN lands on MIDDLE, and UP from MIDDLE or UP lands on UP.
     * DOWN from UP lands on MIDDLE, and DOWN from MIDDLE or DOWN lands on DOWN.
     */
    fun move(direction: Direction) = moveTo(
        when (direction) {
            Direction.UP -> if (position == Position.DOWN) Position.MIDDLE else Position.UP
            Direction.DOWN -> if (position == Position.UP) Position.MIDDLE else Position.DOWN
        }
    )

    /**
     * A drawer opening while the menu is UP brings the menu back to MIDDLE. In other positions,
     * drawer slides change nothing.
     */
    fun onDrawerSlide(slideOffset: Float) {
        if (slideOffset > 0f && position == Position.UP) moveTo(Position.MIDDLE)
    }

    private fun moveTo(to: Position) {
        // Skipping equal positions keeps observers from getting no-op pairs such as (UP, UP).
        if (to != position) {
            val from = position
            position = to
            _positions.value = from to to
        }
    }
}
