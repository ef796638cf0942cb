/*
 * Shows the result of a password or email-binding step, with text and image chosen from three
 * boolean arguments and buttons that either open the home destination or go back. initView fills
 * the views once the binding exists. initClickLIstener then reads two of the same arguments again
 * to decide where each click leads. Missing arguments all count as false.
 */
package com.bratanex.nat.ui.fragments.setpass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentPasswordSavedStateBinding
import com.bratanex.nat.ui.HomeActivity

class PasswordSavedStateFragment : Fragment() {
    /**
     * Assigned in onCreateView, so it must not be read before that call.
     */
    private lateinit var binding: FragmentPasswordSavedStateBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPasswordSavedStateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickLIstener()
    }


    private fun initView() {
        // If no arguments are passed or none of these flags is set, both blocks below are skipped
        // and the layout's own text and image stay. If fromBindEmail and fromSavePass are both
        // true, the fromSavePass block runs second and its values replace the email ones.
        val fromSavePass = arguments?.getBoolean("fromSavePass", false) ?: false
        val isPassSetSuccessful = arguments?.getBoolean("isPassSetSuccessful", false) ?: false
        val fromBindEmail = arguments?.getBoolean("fromBindEmail", false) ?: false
        if (fromBindEmail) {
            binding.actionText.text = getString(R.string.continue_text)
            binding.messageText.text = getString(R.string.password_message)
            binding.titleText.text = getString(R.string.success_title)
            binding.statusImage.setImageDrawable(
                requireContext().getDrawable(
                    R.drawable.ic_success_circle
                )
            )
        }

        if (fromSavePass) {
            if (isPassSetSuccessful) {
                binding.actionText.text = getString(R.string.password_saved)
                binding.messageText.text = getString(R.string.password_message)
                binding.titleText.text = getString(R.string.success_title)
                binding.statusImage.setImageDrawable(
                    requireContext().getDrawable(
                        R.drawable.img_password_update_success
                    )
                )
            } else {
                binding.actionText.text = getString(R.string.failed_to_set_password)
                binding.messageText.text = getString(R.string.error_set_password)
                binding.titleText.text = getString(R.string.failed_title)
                binding.statusImage.setImageDrawable(
                    requireContext().getDrawable(
                        R.drawable.img_password_update_failed
                    )
                )
            }
        }

    }


    private fun initClickLIstener() {
        val isPassSetSuccessful = arguments?.getBoolean("isPassSetSuccessful", false) ?: false
        val fromBindEmail = arguments?.getBoolean("fromBindEmail", false) ?: false
        // Pops this screen first. On success or after email binding it then opens the home
        // destination and turns the bottom UI back on, which only works when the host activity is
        // HomeActivity because the cast is unchecked.
        binding.iconImage.setOnClickListener {
            findNavController().popBackStack()
            if (isPassSetSuccessful || fromBindEmail) {
                findNavController().navigate(R.id.homeFragment)
                (activity as HomeActivity).bottomUIController(true)
            }

        }
        binding.actionButton.setOnClickListener {
            // fromSavePass is not read here, so any success or email-binding case goes home, while
            // a failed save simply returns to the previous destination.
            if (isPassSetSuccessful || fromBindEmail) {
                findNavController().navigate(R.id.homeFragment)
                (activity as HomeActivity).bottomUIController(true)
            } else {
                if (!isPassSetSuccessful) {
                    findNavController().popBackStack()
                }
            }

        }
    }

}
