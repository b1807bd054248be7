/*
 * Produces random UUID strings; generate just calls nextUuid.
 */
package app.util

import java.util.UUID

class UuidGenerator {

    fun nextUuid(): String = UUID.randomUUID().toString()


    fun generate(): String = nextUuid()
}
