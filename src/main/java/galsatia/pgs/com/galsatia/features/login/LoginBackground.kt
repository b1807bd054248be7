package galsatia.pgs.com.galsatia.features.login

/**
 * The login screen's background, as the view model names it.
 */
typealias LoginBackground = BackgroundImage
