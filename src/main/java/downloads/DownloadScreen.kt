/*
 * Names the screens whose download states can be refreshed; MAIN is its only value.
 */
package downloads

enum class DownloadScreen {
    MAIN
}
