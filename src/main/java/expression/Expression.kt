/*
 * Builds style expressions as Mapbox bindgen Value trees: each Expression is itself a Value,
 * holding either a single literal or a list that starts with an operator string and is followed by
 * argument expressions. The companion factories fill an OperatorBuilder with arguments and call
 * build, which flattens operator plus arguments through toValueList into the Value passed to the
 * private constructor. A "match" builder gets its labels rewritten during build. The value field
 * keeps the plain Kotlin payload for literals so callers can read it back.
 */
package expression

import com.mapbox.bindgen.Value
import converters.ValueWrapper
import converters.toNumberFromResult

@Suppress("unused")
class Expression : Value {

    abstract class ExpressionBuilder(val operator: String) {
        val arguments = arrayListOf<Expression>()

        /**
         * The "match" branch copies the arguments into a fresh OperatorBuilder instead of editing
         * this one, so the builder's own list stays unchanged. For five arguments [input, l1, o1,
         * l2, fallback], indices 1 and 3 (l1, l2) go through toNumberFromResult and index 4 is
         * left alone.
         */
        open fun build(): Expression {
            return when (operator) {
                "match" -> {
                    OperatorBuilder("match").apply {
                        // Labels sit at odd positions; the last argument is the fallback
                        this@ExpressionBuilder.arguments.forEachIndexed { i, expression ->
                            val expressionToAdd =
                                if (i % 2 == 1 && i != this@ExpressionBuilder.arguments.size - 1) expression.toNumberFromResult() else expression
                            addArgument(expressionToAdd)
                        }
                    }.let {
                        Expression(it)
                    }
                }
                else -> Expression(this)
            }
        }

        /**
         * The operator string always comes first, then the arguments in the order they were added,
         * so getProperty("name") becomes ["get", "name"]. The arguments need no wrapping because
         * every Expression is already a Value.
         */
        fun toValueList(): MutableList<Value> {
            val vList = mutableListOf<Value>()
            vList.add(Value(operator))
            vList.addAll(arguments)
            return vList
        }
    }

    /**
     * addArgument returns the builder itself so that calls can be chained; the Double and Long
     * overloads wrap the number in a literal Expression first.
     */
    open class OperatorBuilder(operator: String) : ExpressionBuilder(operator) {

        fun addArgument(expression: Expression) = apply { arguments.add(expression) }

        fun addArgument(number: Double) = apply { arguments.add(Expression(number)) }

        fun addArgument(number: Long) = apply { arguments.add(Expression(number)) }
    }


    /**
     * Set by every literal constructor. For a "literal" operator it is copied from the first
     * argument. For any other operator it stays null.
     */
    var value: Any? = null

    /**
     * For "literal", first() throws NoSuchElementException if the builder has no arguments.
     */
    private constructor(builder: ExpressionBuilder) : super(builder.toValueList()) {
        if ("literal" == builder.operator) {
            value = builder.arguments.first().value
        }
    }

    private constructor(value: Double) : super(value) {
        this.value = value
    }

    private constructor(value: Long) : super(value) {
        this.value = value
    }

    private constructor(value: Boolean) : super(value) {
        this.value = value
    }

    private constructor(value: String) : super(value) {
        this.value = value
    }

    /**
     * Each element is passed through ValueWrapper.wrap before it reaches Value, but value keeps
     * the original unwrapped list.
     */
    constructor(value: MutableList<Any?>) : super(value.wrapValues()) {
        this.value = value
    }

    constructor(value: HashMap<String, com.mapbox.bindgen.Value>) : super(value) {
        this.value = value
    }

    companion object {

        private fun MutableList<Any?>.wrapValues() = map { ValueWrapper.wrap(it) }

        /**
         * Wraps each map entry's value, copies the entries into a HashMap<String, Value> and nests
         * that under a "literal" operator. The resulting Expression's value is that wrapped map.
         */
        fun literalObject(value: HashMap<String, Any?>) = value.map {
            val key = it.key
            val value = it.value
            key to ValueWrapper.wrap(value)
        }.toMap(HashMap<String, com.mapbox.bindgen.Value>())
            .run {
                OperatorBuilder("literal")
                    .addArgument(Expression(this))
                    .build()
            }

        fun literalInteger(int: Long) = Expression(int)

        fun literalNumber(int: Double) = Expression(int)

        fun literalBoolean(bool: Boolean) = Expression(bool)

        fun literalString(str: String) = Expression(str)

        /**
         * The block receives the builder typed as ExpressionBuilder, so it adds entries through
         * the arguments list rather than addArgument.
         */
        inline fun rgba(block: ExpressionBuilder.() -> Unit) =
            OperatorBuilder("rgba").apply(block).build()

        /**
         * Like get, greaterThan, greaterOrEqual, lessThan, all and toNumber below, this appends
         * the varargs in the order given. Called with none, it yields just ["has"].
         */
        fun has(vararg expression: Expression) =
            OperatorBuilder("has").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()

        /**
         * Yields ["has", property], which tests whether the feature carries that property.
         */
        fun hasProperty(property: String) =
            has(literalString(property))

        fun get(vararg expression: Expression) =
            OperatorBuilder("get").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()

        fun getProperty(property: String) =
            get(literalString(property))

        /**
         * For example, greaterThan(getProperty("x"), literalInteger(3)) gives [">", ["get", "x"],
         * 3].
         */
        fun greaterThan(vararg expression: Expression) =
            OperatorBuilder(">").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()

        fun greaterOrEqual(vararg expression: Expression) =
            OperatorBuilder(">=").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()

        fun lessThan(vararg expression: Expression) =
            OperatorBuilder("<").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()

        fun all(vararg expression: Expression) =
            OperatorBuilder("all").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()

        fun toNumber(vararg expression: Expression) =
            OperatorBuilder("to-number").apply {
                expression.forEach {
                    addArgument(it)
                }
            }.build()
    }
}
