package launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubBackend

/**
 * The README's start command. Robolectric plays the device: this starts the stand-in server, boots BaseApp and
 * StartActivity, follows each screen the app opens and prints it with its texts (a Compose screen's too). Not a test (surefire runs it only when named with -Dtest=AppLauncher).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        StubBackend.start()
        try {
            var activity: Activity = show(Robolectric.buildActivity(StartActivity::class.java).setup().get())
            repeat(Integer.getInteger("launch.screens", 3)) {
                val next = nextScreen(activity) ?: return
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = show(Robolectric.buildActivity(type, next).setup().get())
            }
        } finally {
            StubBackend.stop()
        }
    }

    private fun nextScreen(activity: Activity): Intent? {
        val shadow = shadowOf(activity)
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            shadow.nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun show(activity: Activity): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A Compose screen's texts: those of its semantics tree (texts, editable texts, content descriptions). */
    private fun semantics(node: SemanticsNode): List<String> = node.config.run {
        getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + listOfNotNull(getOrNull(SemanticsProperties.EditableText)?.text) +
            getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }.filter { it.isNotBlank() } + node.children.flatMap(::semantics)
}
