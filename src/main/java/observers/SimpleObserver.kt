package observers

import rt.BaseObserver

/**
 * The class form of BaseObserver, for subclasses that call a constructor.
 */
abstract class SimpleObserver<T : Any> : BaseObserver<T>
