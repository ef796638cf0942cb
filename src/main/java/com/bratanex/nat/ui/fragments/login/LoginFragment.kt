/*
 * Runs a login screen offering a guest login or a username-and-password login, and moves to the
 * dashboard when the login succeeds. The click handlers validate the form and call login. login
 * builds a BaseParam with a timestamp, a signature, device details, an optional clipboard invite
 * code and the login type, then sends it. The callback shows the error on failure; on success it
 * clears the fields, stores the result and navigates once the fragment is resumed.
 */
package com.bratanex.nat.ui.fragments.login

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.obrovan.model.LoginData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.baseApplication
import com.obrovan.utils.toast
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentLoginBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginFragment : Fragment() {

    private lateinit var binding: FragmentLoginBinding
    /**
     * Starts true to match a masked password field, and onPasswordVisibilityClick flips it after
     * swapping the icon and transformation.
     */
    private var isPasswordHidden: Boolean = true

    companion object {
        /**
         * Key for the username in mainStorage; a guest login writes an empty string under it.
         */
        private const val USERNAME = "username"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClickListener()
    }

    /**
     * Tapping layoutForm runs the account login, and tapping textSubmit runs the guest login.
     */
    private fun initClickListener() {
        binding.textTitle.setOnClickListener { onRegisterClick() }
        binding.layoutForm.setOnClickListener { onAccountLoginClick() }
        binding.textSubmit.setOnClickListener { onGuestLoginClick() }

        // Replaces the listener set on textTitle above
        binding.textTitle.setOnClickListener { onSecondaryNavigateClick() }
        binding.imageToggle.setOnClickListener { onPasswordVisibilityClick() }
        binding.imageLogo.setOnClickListener { onBackClick() }

    }

    /**
     * The logo shows only when the application already reports a login, and tapping it pops the
     * back stack.
     */
    private fun initView() {
        val isLogin = baseApplication.isLogin()
        binding.imageLogo.visibility = if (isLogin) View.VISIBLE else View.GONE
    }

    private fun onGuestLoginClick() {
        login(true)
    }

    private fun onAccountLoginClick() {
        val context = requireContext()
        val username = binding.editUsername.text.toString().trim()
        // Both fields are trimmed before the check, so input made only of spaces counts as empty
        // and no request is sent.
        if (binding.editPassword.text.toString().trim().isEmpty() || username.isEmpty()) {
            toast(context, "Enter all fields")
            return
        } else {
            val password = binding.editPassword.text.toString().trim()
            // The range is inclusive and counted after trimming: "  abc1234  " trims to 7
            // characters and is rejected, while 8 or 16 characters go on to login(false).
            if (password.length !in 8..16) {
                toast(context, "Password length must be 8-16")
                return
            } else {
                login(false)
            }
        }
    }

    private fun onPasswordVisibilityClick() {
        if (isPasswordHidden) {
            binding.imageToggle.setImageDrawable(
                requireContext().getDrawable(R.drawable.ic_eye_on),
            )
            binding.editPassword.transformationMethod = null
        } else {
            binding.imageToggle.setImageDrawable(
                requireContext().getDrawable(R.drawable.ic_eye_off),
            )
            binding.editPassword.transformationMethod =
                PasswordTransformationMethod()
        }
        isPasswordHidden = !isPasswordHidden
    }

    private fun onRegisterClick() {
        findNavController().navigate(R.id.register_page)
    }

    private fun onBackClick() {
        findNavController().popBackStack()
    }

    private fun onSecondaryNavigateClick() {
        findNavController().navigate(R.id.register_page)
    }

    /**
     * isVisitor true sends type 1 with no credentials; false sends type 2 with the username and
     * password read from the fields again and trimmed.
     */
    private fun login(isVisitor: Boolean) {
        val baseParam = BaseParam()
        val clipboardText = RyzenUtils.getClipBoardContent(requireActivity())?.toString() ?: ""
        // An invite code is added only when the clipboard holds both markers. Every occurrence of
        // each marker is removed, so "*#*AB12#*#" becomes "AB12". With no clipboard content, the
        // empty string skips this step.
        if (clipboardText.contains("*#*") && clipboardText.contains("#*#")) {
            baseParam.put("inviteCode", clipboardText.replace("*#*", "").replace("#*#", ""))
        }

        // One timestamp reading is sent as t and also used to build sign.
        val timestamp = RyzenUtils.calculateLocalTimestamp10Bit()
        val context = requireContext()
        val sign = RyzenUtils.md5(RyzenUtils.getMD5Str(context, timestamp))
        baseParam.put("t", timestamp.toString())
        baseParam.put("sign", sign)
        baseParam.put("osName", RyzenUtils.getOSName())
        baseParam.put("osLang", RyzenUtils.getHeaderLanguage())
        baseParam.put("osVersion", DeviceUtils.getOSVersion())
        baseParam.put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel())
        baseParam.put("deviceId", DeviceUtils.getUniqueId(context))
        if (!isVisitor) {
            baseParam.put("type", "2")
            baseParam.put("userName", binding.editUsername.text.toString().trim())
            baseParam.put("password", binding.editPassword.text.toString().trim())
            // Account login stores the username and password before the request is sent, so they
            // are kept even if the request fails.
            baseApplication.mainStorage.encode(USERNAME, binding.editUsername.text.toString().trim())
            baseApplication.mainStorage.encode("pass", binding.editPassword.text.toString().trim())
        } else {
            baseParam.put("type", "1")
            baseApplication.mainStorage.encode(USERNAME, "")
        }
        NetUtils.login(baseParam, object : GOutputNetCallback<LoginData>() {
                override fun onFailed(errorModel: ErrorModel) {
                    // Failure switches to the main thread and checks isAdded and context, so a
                    // fragment that has left the screen shows no toast.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (isAdded && this@LoginFragment.context != null) {
                            val context = requireContext()
                            toast(context, errorModel.message)
                        }
                    }
                }

                override fun onSuccess(data: LoginData?, message: String?) {
                    // The fields are cleared as soon as success arrives, before the fragment is
                    // resumed and before the data is stored.
                    binding.editPassword.text?.clear()
                    binding.editUsername.text?.clear()
                    lifecycleScope.launch {
                        // The store-and-navigate block waits for RESUMED and runs once.
                        withResumed {
                            CoroutineScope(Dispatchers.Main).launch {
                                // The LOGIN_OUT flag and the LoginData are written before
                                // navigating to the dashboard.
                                baseApplication.settingsStorage.encode("LOGIN_OUT", false)
                                baseApplication.netDataStorage.encode("LOGIN_DATA", data)
                                findNavController().navigate(R.id.dashboard_page)
                            }
                        }
                    }
                }
            })
    }
}
