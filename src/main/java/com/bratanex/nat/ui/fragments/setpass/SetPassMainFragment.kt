/*
 * Collects a password and its confirmation, checks them locally, sends them to the server and then
 * opens the password result screen with the outcome. Whether the account already has a password,
 * as reported by the base application, decides both the field hints and the rules. With one, the
 * first field is the old password and the second the new one; without one, both must hold the same
 * new password. submitClick leads to checkPassLength and then setPassword, whose callbacks store
 * the updated login data on success and pass the result on as navigation arguments.
 */
package com.bratanex.nat.ui.fragments.setpass

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.getBaseApplication
import com.obrovan.utils.toast
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentSetPassMainBinding
import com.bratanex.nat.ui.HomeActivity

class SetPassMainFragment : Fragment() {
    private lateinit var binding: FragmentSetPassMainBinding
    /**
     * Visibility flags for the two fields, flipped after each toggle click; both start false.
     */
    private var isPassShow1 = false
    private var isPassShow2 = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetPassMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    private fun initView() {
        if (!getBaseApplication().hasPassword()) {
            binding.passwordEditText.hint = getString(R.string.password)
            binding.confirmPasswordEditText.hint = getString(R.string.confirm_password)
        } else {
            binding.passwordEditText.hint = getString(R.string.new_password)
            binding.confirmPasswordEditText.hint = getString(R.string.new_confirm_password)
        }
    }

    private fun initClickListener() {
        binding.logoImage.setOnClickListener {
            cancelClick()
        }
        binding.contentLayout.setOnClickListener {
            submitClick()
        }
        binding.firstIconImage.setOnClickListener {
            passwordToggleClick()
        }
        binding.secondIconImage.setOnClickListener {
            confirmPasswordToggleClick()
        }
    }

    private fun confirmPasswordToggleClick() {
        // With the flag false, as at start, a click masks the field, shows ic_invisible and sets
        // the flag true. The next click removes the mask, shows ic_visible and sets it false
        // again.
        if (isPassShow2) {
            binding.secondIconImage.setImageDrawable(
                requireContext().getDrawable(R.drawable.ic_visible)
            )
            binding.confirmPasswordEditText.transformationMethod = null
        } else {
            binding.secondIconImage.setImageDrawable(
                requireContext().getDrawable(R.drawable.ic_invisible)
            )
            binding.confirmPasswordEditText.transformationMethod =
                PasswordTransformationMethod()
        }
        isPassShow2 = !isPassShow2
    }

    private fun passwordToggleClick() {
        if (isPassShow1) {
            binding.firstIconImage.setImageDrawable(
                requireContext().getDrawable(R.drawable.ic_visible)
            )
            binding.passwordEditText.transformationMethod = null
        } else {
            binding.firstIconImage.setImageDrawable(
                requireContext().getDrawable(R.drawable.ic_invisible)
            )
            binding.passwordEditText.transformationMethod =
                PasswordTransformationMethod()
        }
        isPassShow1 = !isPassShow1
    }

    /**
     * Leaves the form without saving and turns the bottom UI back on; the unchecked cast requires
     * the host to be HomeActivity.
     */
    private fun cancelClick() {
        findNavController().popBackStack()
        (activity as HomeActivity).bottomUIController(true)
    }

    private fun submitClick() {
        // With an existing password the two fields hold the old and new values, so only the length
        // check runs. Otherwise they must match after trimming, so "abc12345" and " abc12345 " are
        // accepted as equal.
        if (getBaseApplication().hasPassword()) {
            checkPassLength()
        } else {
            val password = binding.passwordEditText.text.toString().trim()
            val confirmPassword = binding.confirmPasswordEditText.text.toString().trim()
            if (password == confirmPassword)
                checkPassLength()
            else
                requireContext().toast(getString(R.string.Password_inconsistency))

        }
    }

    private fun checkPassLength() {
        // Only the confirm field is measured, because it carries the new password. Its trimmed
        // length must be 8 to 16 inclusive, so 7 characters are rejected and 16 accepted.
        val newPasswordSize = binding.confirmPasswordEditText.text.toString().trim().length
        if (newPasswordSize in 8..16) {
            setPassword()
        } else {
            requireContext().toast(getString(R.string.pass_length_err))
        }
    }


    private fun setPassword() {
        // Read before the request so that onSuccess updates and stores this same object.
        val loginData = getBaseApplication().loginData
        val baseParam = BaseParam()
        // When no password exists yet the old password is sent empty; otherwise it comes from the
        // first field.
        baseParam.put("oldPassword", if (!getBaseApplication().hasPassword()) "" else binding.passwordEditText.text.toString().trim())
        baseParam.put("newPassword", binding.confirmPasswordEditText.text.toString().trim())
        NetUtils.setPassword(baseParam, object
            : GOutputNetCallback<EmptyData>() {
            override fun onFailed(errorModel: ErrorModel) {
                // The response can arrive after the fragment is detached, when requireContext and
                // findNavController would throw, so the callback returns early.
                if (!isAdded) return
                Toast.makeText(requireContext(), errorModel.message.toString(), Toast.LENGTH_SHORT).show()
                findNavController().navigate(
                    R.id.passwordSavedStateFragment,
                    bundleOf("fromSavePass" to true, "isPassSetSuccessful" to false)
                )
            }

            override fun onSuccess(data: EmptyData?, msg: String?) {
                if (!isAdded) return
                binding.passwordEditText.text?.clear()
                binding.confirmPasswordEditText.text?.clear()
                requireContext().toast(msg)

                loginData?.setPasswordSet(true)
                getBaseApplication().netDataStorage.encode("LOGIN_DATA", loginData)
                // Pops the form before the result screen opens, so going back from the result
                // skips the cleared form. The failure path does not pop, leaving the form
                // underneath.
                findNavController().popBackStack()

                findNavController().navigate(
                    R.id.passwordSavedStateFragment,
                    bundleOf("fromSavePass" to true, "isPassSetSuccessful" to true)
                )

            }

        })

    }

}
