/*
 * Animation listener that snaps the view's horizontal translation back to zero when the animation
 * ends, ignoring start and repeat events.
 */
package galsatia.com.galsatia.features.home.view

import android.view.View
import android.view.animation.Animation

internal class ResetTranslationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation) {
        view.translationX = 0f
    }

    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
