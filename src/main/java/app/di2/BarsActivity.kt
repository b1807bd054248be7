package app.di2

/**
 * A host whose top bars sit under the status bar; fragments add this height to their headers.
 */
interface BarsActivity {
    fun topBarHeight(): Int
}
