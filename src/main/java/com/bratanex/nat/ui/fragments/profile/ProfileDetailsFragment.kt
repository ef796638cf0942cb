/*
 * Shows the signed-in user's profile: email and password status, user number, and a free or VIP
 * membership badge with its expiry, plus entries that lead to other screens. onViewCreated runs
 * three steps in order. initView hides the host activity's bottom UI and fills the status rows,
 * initClickListener wires navigation, and initData fills the membership block from the stored
 * login data. The back button restores the bottom UI that initView hid, so the two calls must stay
 * paired.
 */
package com.bratanex.nat.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrovan.utils.baseApplication
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentProfileDetailsBinding
import com.bratanex.nat.ui.HomeActivity
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

class ProfileDetailsFragment : Fragment() {

    /**
     * Assigned in onCreateView; every other method reads it, so none may run before the view
     * exists.
     */
    private lateinit var binding: FragmentProfileDetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the parameter, without
        // attaching to container; the fragment attaches the returned root itself.
        binding = FragmentProfileDetailsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView casts the activity to HomeActivity, so this fragment assumes that host; any
        // other activity makes the cast throw.
        initView()
        initClickListener()
        initData()
    }

    private fun initClickListener() {
        binding.layoutTopUpMembership.setOnClickListener {
            // The isAdded check skips navigation when a click arrives after the fragment has been
            // detached, where findNavController would fail.
            if (isAdded) findNavController().navigate(R.id.action_profileDetailsFragment_to_topUpMembershipFragment)
        }
        binding.layoutVipTestPlan.setOnClickListener {
            if (isAdded) findNavController().navigate(R.id.action_profile_to_vipTestPlanFragment)
        }
        // 返回
        binding.ivBack.setOnClickListener {
            // Pops this screen first, then shows the bottom UI again, undoing the hide done in
            // initView.
            findNavController().popBackStack()
            (activity as HomeActivity).bottomUIController(true)
        }
        binding.layoutPaidOrder.setOnClickListener {
            if (isAdded) findNavController().navigate(R.id.action_profileDetailsFragment_to_PaidOrderFragment)
        }
        binding.layoutMyPoints.setOnClickListener {
            if (isAdded) findNavController().navigate(R.id.action_profileDetailsFragment_to_myPointsFragment)
        }
        binding.layoutApplicationForm.setOnClickListener {
            if (isAdded) findNavController().navigate(R.id.action_profileDetailsFragment_to_applicationFormFragment)
        }
        binding.layoutPreservationArchives.setOnClickListener {
            if (isAdded) findNavController().navigate(R.id.action_profileDetailsFragment_to_preservationArchivesFragment)
        }
        binding.layoutDeleteAccount.setOnClickListener {
            if (isAdded) findNavController().navigate(R.id.action_profileDetailsFragment_to_deleteAccountFragment)
        }
    }



    private fun initData(){
        // When loginData is null, the number is set to null and neither branch below matches, so
        // the layout's default texts remain.
        val loginData = baseApplication.getLoginData()
        binding.tvUserNumber.text = loginData?.userNumber

        // userType: 免费用户free, 会员用户vip
        if(loginData?.userType == "free" ){
            binding.tvUserType.text = getString(R.string.free_user)
            binding.tvMemberAction.text = getString(R.string.become_a_member)
            binding.tvMemberPeriodLabel.text = getString(R.string.expiration_time)
            // Free users have no period, so both its divider and its value are hidden.
            binding.viewMemberPeriod.visibility = View.GONE
            binding.tvMemberPeriod.visibility = View.GONE
            TextViewCompat.setTextAppearance(binding.tvUserType, R.style.TvBtnBackground)
            val color = ContextCompat.getColor(requireContext(),R.color.black_CB8230)
            // The colour is set after setTextAppearance so a colour in the style cannot override
            // it.
            binding.tvUserType.setTextColor(color)
        }else if (loginData?.userType == "vip"){
            binding.tvUserType.text = getString(R.string.vip_user)
            binding.tvMemberAction.text = getString(R.string.continue_opening)
            binding.tvMemberPeriodLabel.text = getString(R.string.member_period)
            val formatter = SimpleDateFormat("yyyy-MM-dd ss:ss:ss")
            // This parse overload returns null instead of throwing. A null dueTime becomes an
            // empty string, which fails to parse.
            val date = formatter.parse(loginData.dueTime?:"", ParsePosition(0))
            val timeFormat = SimpleDateFormat("yyyy-MM-dd")
            // If parsing fails, today's date is shown instead. Only the year-month-day part is
            // kept.
            val formatterDate = timeFormat.format(date?:  Date())
            binding.tvMemberPeriod.text = formatterDate
            TextViewCompat.setTextAppearance(binding.tvUserType, R.style.TvBtnBackground)
            val color = ContextCompat.getColor(requireContext(),R.color.blue_00A327)
            binding.tvUserType.setTextColor(color)
        }

    }

    private fun initView(){
        (activity as HomeActivity).bottomUIController(false)
        //是否设置邮箱
        val email = when (baseApplication.hasEmail()) {
            true -> {
                getString(R.string.yes)
            }
            false -> {
                getString(R.string.not_yet)
            }
        }
        binding.tvEmailStatus.text = email

        //是否设置密码
        val password = when (baseApplication.hasPassword()) {
            true -> {
                getString(R.string.already_set)
            }
            false -> {
                getString(R.string.no)
            }
        }
        binding.tvPasswordStatus.text = password
    }


}
