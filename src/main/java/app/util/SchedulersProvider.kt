/*
 * Hands out RxJava schedulers through an injectable class, under several names for only three
 * targets: the shared IO pool, the computation pool and the Android main thread.
 */
package app.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SchedulersProvider @Inject constructor() {

    fun io(): Scheduler = Schedulers.io()

    fun ioScheduler(): Scheduler = Schedulers.io()

    fun subscribeScheduler(): Scheduler = Schedulers.io()

    /**
     * Here default means the computation pool, not the IO pool.
     */
    fun default(): Scheduler = Schedulers.computation()

    fun main(): Scheduler = AndroidSchedulers.mainThread()

    fun ui(): Scheduler = AndroidSchedulers.mainThread()

    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun observeScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
