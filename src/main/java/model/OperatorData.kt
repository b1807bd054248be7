package model

data class OperatorData(
    val code: String,
    val type: OperatorType,
    val passcode: String? = null
)
