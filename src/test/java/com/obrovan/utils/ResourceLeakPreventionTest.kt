/*
 * Checks under Robolectric that once a fragment is passed to
 * ResourceLeakPrevention.registerFragment, removing it in a transaction clears the drawable of its
 * ImageView.
 */
package com.obrovan.utils

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceLeakPreventionTest {
    class ImageFragment : Fragment() {
        /**
         * The view is a single ImageView that already holds a ColorDrawable, so a null drawable
         * later can only come from clearing it.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            ImageView(inflater.context).apply { setImageDrawable(ColorDrawable()) }
    }

    @Test
    fun aRegisteredFragmentsImagesAreClearedWhenItGoes() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val fragment = ImageFragment()
        // commitNow runs the add synchronously, so the fragment has its view when it is registered
        // and requireView does not throw.
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ResourceLeakPrevention.INSTANCE.registerFragment(fragment)
        val image = fragment.requireView() as ImageView

        // Removing with commitNow takes the fragment through view destruction before the assertion
        // runs.
        fragments.beginTransaction().remove(fragment).commitNow()

        assertNull(image.drawable)
    }
}
