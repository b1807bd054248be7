package app.login

/**
 * code is what the login screen's intent carries for the mode.
 */
enum class FormMode(val code: Short) {
    DETAILS(0),
    REQUIRED_PERSONAL_DETAILS(1),
    DATES(2)
}
