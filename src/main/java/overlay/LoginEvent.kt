/*
 * Models login events as a sealed class whose single case, OpenLogin, is a singleton.
 */
package overlay

sealed class LoginEvent {
    object OpenLogin : LoginEvent()
}
