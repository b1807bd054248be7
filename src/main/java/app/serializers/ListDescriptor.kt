/*
 * Base descriptor for list-shaped structures whose serial name a subclass supplies. The descriptor
 * exposes a single element slot whose descriptor is shared by every index. Names are the decimal
 * index and no element is optional. Two instances are equal when both element descriptor and
 * serial name match, and the hash combines the same two values.
 */
package app.serializers

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/**
 * Descriptor for list-like structures whose elements all share [elementDescriptor].
 */
internal abstract class ListDescriptor(val elementDescriptor: SerialDescriptor) : SerialDescriptor {
    /**
     * A list is described by one element slot, even though the real list can hold any number of
     * items.
     */
    override val elementsCount: Int = 1
    override fun getElementName(index: Int): String = index.toString()
    override fun getElementDescriptor(index: Int): SerialDescriptor {
        // Any non-negative index is accepted, since every position has the same type. Index 7
        // returns elementDescriptor, while -1 throws IllegalArgumentException.
        require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
        return elementDescriptor
    }

    override fun isElementOptional(index: Int): Boolean {
        require(index >= 0) { "Illegal index $index, $serialName expects only non-negative indices" }
        return false
    }

    /**
     * Mixes the same two values that equals compares, so equal descriptors hash alike.
     */
    override fun hashCode(): Int = elementDescriptor.hashCode() * 31 + serialName.hashCode()
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListDescriptor) return false
        return elementDescriptor == other.elementDescriptor && serialName == other.serialName
    }

    override fun toString(): String = "$serialName($elementDescriptor)"
    final override val kind: SerialKind get() = StructureKind.LIST
}
