/*
 * Holds ten ints plus a bitmask of the slots written so far; the typed getters return a fixed
 * default when their slot was never set.
 */
package app.bitset

// Ten int slots; presentMask records which of them have been set.
class PresenceSlots {
    val values = IntArray(10)
    var presentMask: Int = 0
    fun getValue(index: Int) = values[index]
    fun getSlot1() = if (hasSlot(1)) values[1] else -1
    fun getSlot7() = if (hasSlot(7)) values[7] else 65535
    fun getSlot4() = if (hasSlot(4)) values[4] else Integer.MAX_VALUE
    fun getSlot5OrDefault(default: Int) = if (hasSlot(5)) values[5] else default

    fun hasSlot(index: Int) = (presentMask and (1 shl index)) != 0

    /**
     * Copies only the slots set in other and leaves this object's other slots as they were.
     */
    fun copyFrom(other: PresenceSlots) {
        for (i in 0..9) {
            if (other.hasSlot(i)) {
                setSlot(i, other.getValue(i))
            }
        }
    }

    /**
     * Out-of-range slots are ignored without error; setSlot(3, 9) sets mask bit 8, stores 9 and
     * returns this for chaining.
     */
    fun setSlot(slot: Int, value: Int): PresenceSlots {
        if (slot >= 0 && slot < values.size) {
            presentMask = presentMask or (1 shl slot)
            values[slot] = value
        }
        return this
    }
    fun count() = presentMask.countOneBits()

    companion object
}
