/*
 * Drives a three-page onboarding pager whose pages are built from image-and-text records. A single
 * currentPageIndex is written by the top and bottom tap handlers and by the pager's page-change
 * callback. After each write, refreshViewPager moves the pager and switches between the paging
 * controls and the finish controls. Views are bound in onCreateView, so initView and
 * initClickListener must run after it.
 */
package com.bratanex.nat.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentOnboarding1Binding
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.fragments.onboarding.adapter.OnboardVPData
import com.bratanex.nat.ui.fragments.onboarding.adapter.ViewPagerAdapter

class Onboarding1Fragment : Fragment() {
    private lateinit var binding: FragmentOnboarding1Binding
    /**
     * Shared page position; swipes also update it, so the taps step on from wherever the user
     * swiped to.
     */
    var currentPageIndex = 0


    /**
     * True shows the finish controls (middle layout and title) and hides the tabs and both paging
     * areas; false does the reverse.
     */
    private fun changeBottomUI(visibility: Boolean) {
        if (visibility) {
            binding.tabLayout.visibility = View.GONE
            binding.topLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.GONE
            binding.middleLayout.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.tabLayout.visibility = View.VISIBLE
            binding.topLayout.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
            binding.middleLayout.visibility = View.GONE
            binding.titleText.visibility = View.GONE
        }
    }


    private fun initClickListener() {
        binding.bottomLayout.setOnClickListener {
            // Steps forward until the index exceeds 3, then wraps to 0; from 4 the next tap gives
            // 0, and from 2 it gives 3.
            if (currentPageIndex > 3) {
                currentPageIndex = 0
            } else {
                currentPageIndex++
            }
            refreshViewPager()
        }


        binding.topLayout.setOnClickListener {
            // Held at the first page, so the index never goes negative.
            if(currentPageIndex != 0){
                currentPageIndex--
            }
            refreshViewPager()
        }

        // Middle layout, title and description all leave onboarding through the same navigation
        // action.
        binding.middleLayout.setOnClickListener {
            findNavController().navigate(R.id.action_onboarding1Fragment_to_mainFragment)
        }

        binding.titleText.setOnClickListener {
            findNavController().navigate(R.id.action_onboarding1Fragment_to_mainFragment)
        }

        binding.descriptionText.setOnClickListener {
            findNavController().navigate(R.id.action_onboarding1Fragment_to_mainFragment)
        }
    }

    private fun initView() {

        // Insertion order is page order; index 2 is the page that refreshViewPager treats as the
        // finish page.
        val onboardVPList = arrayListOf<OnboardVPData>()
        onboardVPList.add(
            OnboardVPData(
                R.drawable.ic_onboard_1, getString(R.string.send_and_receive_money),
                getString(
                    R.string.with_monoz_easily_send_and_receive_money_using_the_
                )
            )
        )

        onboardVPList.add(
            OnboardVPData(
                R.drawable.ic_onboard_2,
                getString(R.string.receive_monthly_allowance),
                getString(
                    R.string.with_monoz_easily_send_and_receive_money_using_the_

                )
            )

        )

        onboardVPList.add(
            OnboardVPData(
                R.drawable.ic_onboard_3, getString(R.string.secure_transaction), getString(
                    R.string.with_monoz_easily_send_and_receive_money_using_the_

                )
            )

        )

        // The pages are hosted by this fragment, so they live in its own fragment manager and
        // lifecycle.
        val adapter = ViewPagerAdapter(this, onboardVPList)


        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit=1
        binding.viewPager.setPageTransformer(null)
        binding.viewPager.isUserInputEnabled = true


        // Width and height are raw pixel values; the height goes on the same params object that is
        // then reassigned, which makes the view lay out again.
        val tabLayoutParams = binding.tabLayout.layoutParams
        tabLayoutParams.width = 120
        binding.tabLayout.layoutParams.height = 40
        binding.tabLayout.layoutParams = tabLayoutParams
        // The empty configure lambda leaves each tab without text, so the tabs serve only as page
        // indicators.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> }.attach()



        // Swipes feed back into the shared index, so the controls update the same way as they do
        // for taps.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPageIndex = position
                refreshViewPager()
            }
        })
    }

    private fun refreshViewPager() {
        binding.viewPager.setCurrentItem(currentPageIndex, true)
        // The last page swaps the paging controls for the finish controls
        changeBottomUI(currentPageIndex == 2)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboarding1Binding.inflate(layoutInflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).bottomUIController(false)
        initView()
        initClickListener()
    }


}
