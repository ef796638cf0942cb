package com.bratanex.nat.ui.fragments.home.fragments.home

import android.animation.Animator
import android.animation.ValueAnimator
import com.obrovan.model.ConnectState

/**
 * Drives the connect animation: after conn1 ends, conn2 loops, and conn3 plays once a conn2 cycle
 * completes while connected.
 */
class ConnectStateAnimatorListener(private val fragment: HomeFragment) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // conn1播放完自动+ conn2
        fragment.run {
            binding.animationView.pauseAnimation()
            // In any state other than CONNECTING or CONNECTED the animation just stays stopped.
            when (val state = mainViewModel.uiConnectStateFlow.value) {
                ConnectState.CONNECTING, ConnectState.CONNECTED -> {
                    // Mark conn2 first cycle as not yet complete
                    conn2FirstCycleComplete = false
                    // If CONNECTED, set flag to show conn3 when a conn2 cycle completes
                    if (state == ConnectState.CONNECTED) {
                        // conn3 waits for a full conn2 cycle instead of cutting in mid-loop.
                        pendingShowConn3 = true
                    }
                    // Play conn2 animation (loop mode)
                    binding.animationView.run {
                        setAnimation("conn2.json")
                        setRepeatCount(ValueAnimator.INFINITE)
                        // Listen for conn2 cycle completion
                        addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {}
                            override fun onAnimationCancel(animation: Animator) {}
                            // With INFINITE repeat, onAnimationRepeat fires once per finished
                            // conn2 cycle.
                            override fun onAnimationRepeat(animation: Animator) {
                                // A repeat means a conn2 cycle has completed
                                conn2FirstCycleComplete = true
                                // Check if we should transition to conn3
                                if (pendingShowConn3) {
                                    pendingShowConn3 = false
                                    // Stop loop and play conn3 animation
                                    binding.animationView.run {
                                        pauseAnimation()
                                        removeAllAnimatorListeners()
                                        setAnimation("conn3.json")
                                        // conn3 plays exactly once.
                                        setRepeatCount(0)
                                        playAnimation()
                                    }
                                    // Set connectedUI after conn3 animation starts
                                    connectedUI()
                                }
                            }
                        })
                        playAnimation()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
