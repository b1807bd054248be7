package observers

/**
 * Hands the value of a Single, or each value of an Observable, to onResult.
 */
abstract class UnitCallback<T : Any> : SimpleObserver<T>() {

    open fun onResult(result: T) {}

    override fun onSuccess(t: T) = onResult(t)

    override fun onNext(t: T) = onResult(t)
}
