package com.bratanex.nat.ui.fragments.home.fragments.home

import android.animation.Animator
import com.bratanex.nat.R

/**
 * Runs when conn4 finishes, then shows the disconnected UI if an idle state arrived during
 * playback.
 */
class PlaybackCompleteAnimatorListener(private val fragment: HomeFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        fragment.run {
            // conn4 animation completed
            conn4PlayComplete = true
            // Stop animation
            binding.animationView.pauseAnimation()
            // Keep the view at the final frame
            binding.animationView.setProgress(1.0f)
            binding.animationView.invalidate()
            // If an idle state is pending, show the disconnected UI
            if (pendingShowIdle) {
                // Cleared first so the disconnected UI is shown only once per pending idle.
                pendingShowIdle = false
                val notice = getString(R.string.service_stopped)
                disConnected(notice)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
