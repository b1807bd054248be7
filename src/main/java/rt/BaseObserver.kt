package rt

import io.reactivex.CompletableObserver
import io.reactivex.MaybeObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Subscribes to any RxJava source; a callback that is not overridden does nothing.
 */
interface BaseObserver<T : Any> : SingleObserver<T>, Observer<T>, MaybeObserver<T>, CompletableObserver {

    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(t: T) {}

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}
}
