package converters

import expression.Expression

/**
 * A string label that reads as a number becomes a number literal; any other expression is returned as it is.
 */
fun Expression.toNumberFromResult(): Expression = (value as? String)?.let { label ->
    label.toLongOrNull()?.let { Expression.literalInteger(it) }
        ?: label.toDoubleOrNull()?.let { Expression.literalNumber(it) }
} ?: this
