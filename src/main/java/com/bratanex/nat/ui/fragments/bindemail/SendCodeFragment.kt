/*
 * Collects an email address, asks the server to send a binding captcha to it, and on success moves
 * to the code-verification screen with the address as an argument. Clicking the content layout
 * passes the trimmed input to getCaptcha. The icon image goes back and re-shows the host
 * activity's bottom UI. A successful request also writes the email into the application's login
 * data and persists it, while a failed one shows a non-cancelable warning dialog. The binding is
 * created in onCreateView and must exist before onViewCreated runs initView and initClickListener.
 */
package com.bratanex.nat.ui.fragments.bindemail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrovan.model.EmptyData
import com.obrovan.model.LoginData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.baseApplication
import com.obrovan.utils.toast
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentSendCodeBinding
import com.bratanex.nat.databinding.PopupWarningBinding
import com.bratanex.nat.ui.HomeActivity

class SendCodeFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSendCodeBinding

    private fun getCaptcha(email: String) {
        // if blank
        if (email.isBlank()) {
            requireContext().toast("Email cannot be blank")
            return
        }

        // create param
        val param = BaseParam()
        param.put("email", email)
        // VerifyCodeFragment's resend sends these same two keys, so both screens request the same
        // kind of captcha.
        param.put("type", "bind")

        // request captcha for binding
        NetUtils.getCaptcha(param, object : GOutputNetCallback<EmptyData>() {
            override fun onSuccess(data: EmptyData?, msg: String?) {
                // if not added
                if (!isAdded) return

                // success
                requireContext().toast(msg)

                // store email on login data
                val loginData: LoginData? = baseApplication.loginData
                // If no login data exists, nothing is updated and encode is called with null.
                loginData?.email = email

                // encode into local
                baseApplication.netDataStorage.encode("LOGIN_DATA", loginData)

                // navigate to verify code screen
                findNavController().navigate(R.id.action_sendCodeFragment_to_verifyCodeFragment, bundleOf(
                    "emailAddress" to email
                ))
            }

            override fun onFailed(errorModel: ErrorModel) {
                // not added
                if (!isAdded) return

                // failed
                showPopup(errorModel.message.toString())
            }
        })
    }

    private fun initClickListener() {
        binding.contentLayout.setOnClickListener { onSendCodeClick(it) }
        binding.iconImage.setOnClickListener { onBackClick(it) }
    }

    private fun onSendCodeClick(v: View) {
        // request captcha for the entered email
        getCaptcha(binding.codeInput.text.toString().trim())
    }

    private fun onBackClick(v: View) {
        findNavController().navigateUp()
        (activity as HomeActivity).bottomUIController(true)
    }

    private fun initView() {
        // submit text
        binding.submitText.text = getString(if(baseApplication.hasEmail()) R.string.confirm else R.string.bind_email)
    }

    private fun showPopup(msg: String) {
        // create dialog
        val dialog = Dialog(requireContext())
        // Android requires the title feature to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps are ignored, so only the confirm button closes the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // create binding
        val popupBinding = PopupWarningBinding.inflate(layoutInflater)

        // setup dialog
        dialog.setContentView(popupBinding.root)
        // A transparent window background lets the popup layout's own shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // set data
        popupBinding.messageText.text = msg

        // set listener
        popupBinding.confirmButton.setOnClickListener { dismissPopup(dialog, it) }

        // show
        dialog.show()
    }

    private fun dismissPopup(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // create binding
        binding = FragmentSendCodeBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize view
        initView()

        // init click listener
        initClickListener()
    }
}
