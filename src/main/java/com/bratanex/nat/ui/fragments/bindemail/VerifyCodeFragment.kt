/*
 * Collects a verification code split across four input fields, joins it into one captcha string
 * and sends it with the email passed in from SendCodeFragment to bind that email. When binding
 * succeeds, the app opens the user bio screen with fromBindEmail set, and when it fails, a toast
 * shows the message. The logo image requests a new captcha for the same address, and a failure
 * there shows a warning dialog instead. Each field is paired with its previous neighbour through a
 * key listener and with its next neighbour through a text watcher. onViewCreated wires the views
 * and listeners after onCreateView has set the binding.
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
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.GenericKeyEvent
import com.obrovan.utils.GenericTextWatcher
import com.obrovan.utils.baseApplication
import com.obrovan.utils.toast
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentVerifyCodeBinding
import com.bratanex.nat.databinding.PopupWarningBinding
import com.bratanex.nat.ui.HomeActivity

class VerifyCodeFragment : Fragment() {

    /**
     * Assigned in onCreateView; every other method reads it and assumes that has already happened.
     */
    private lateinit var binding: FragmentVerifyCodeBinding

    /**
     * A missing "emailAddress" argument becomes an empty string, so the request is still sent with
     * an empty email.
     */
    private fun callAPI(captcha: String) {
        // params
        val emailAddress = arguments?.getString("emailAddress")

        val param = BaseParam()
        param.put("email", emailAddress ?: "")
        param.put("captcha", captcha)

        NetUtils.bindEmail(param, object : GOutputNetCallback<EmptyData>() {
            override fun onSuccess(data: EmptyData?, msg: String?) {
                // The response may arrive after the fragment is detached; findNavController would
                // throw then, so both callbacks check isAdded.
                if (isAdded) {
                    // success
                    findNavController().navigate(R.id.action_verifyCodeFragment_to_userBioFragment, bundleOf("fromBindEmail" to true))
                }
            }

            override fun onFailed(errorModel: ErrorModel) {
                if (isAdded) {
                    // failed
                    context?.toast(errorModel.message.toString())
                }
            }
        })
    }

    private fun initClickListener() {
        binding.contentLayout.setOnClickListener { onSubmitClick(it) }
        // The logo image triggers a resend and the subtitle text acts as back, in that mapping.
        binding.logoImage.setOnClickListener { onResendClick(it) }
        binding.subtitleText.setOnClickListener { onBackClick(it) }
    }

    private fun onSubmitClick(v: View) {
        // All four fields must be non-empty after trimming. If any one is blank, a toast appears
        // and nothing is sent. Each field is read twice, once to check it and once to build the
        // code.
        if (binding.firstCodeEditText.text.toString().trim().isNotEmpty() &&
            binding.secondCodeEditText.text.toString().trim().isNotEmpty() &&
            binding.thirdCodeEditText.text.toString().trim().isNotEmpty() &&
            binding.fourthCodeEditText.text.toString().trim().isNotEmpty()
        ) {
            // create code
            val firstCode = binding.firstCodeEditText.text.toString().trim()
            val secondCode = binding.secondCodeEditText.text.toString().trim()
            val thirdCode = binding.thirdCodeEditText.text.toString().trim()
            val fourthCode = binding.fourthCodeEditText.text.toString().trim()
            // Joined in field order, so inputs "7", "0", "3", "9" give captcha "7039".
            val captcha = firstCode + secondCode + thirdCode + fourthCode

            // call bind email API
            callAPI(captcha)
        } else {
            Toast.makeText(requireContext(), "Please enter captcha", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onBackClick(v: View) {
        // This screen is popped first, then libraryFragment is pushed, so the user ends on the
        // library whatever navigateUp revealed.
        findNavController().navigateUp()
        findNavController().navigate(R.id.libraryFragment)
        (activity as HomeActivity).bottomUIController(true)
    }

    private fun onResendClick(v: View) {
        // resend captcha API call
        resendCaptha(arguments?.getString("emailAddress").orEmpty())
    }

    private fun initOberver() {
        // The first field has no previous field, so its key listener gets null.
        binding.firstCodeEditText.setOnKeyListener(
            GenericKeyEvent(binding.firstCodeEditText, null)
        )

        binding.secondCodeEditText.setOnKeyListener(
            GenericKeyEvent(binding.secondCodeEditText, binding.firstCodeEditText)
        )
        binding.thirdCodeEditText.setOnKeyListener(
            GenericKeyEvent(binding.thirdCodeEditText, binding.secondCodeEditText)
        )
        binding.fourthCodeEditText.setOnKeyListener(
            GenericKeyEvent(binding.fourthCodeEditText, binding.thirdCodeEditText)
        )

        // Text watchers point forward, the reverse of the key listeners; the fourth watcher gets
        // null because no field follows it.
        binding.firstCodeEditText.addTextChangedListener(
            GenericTextWatcher(binding.firstCodeEditText, binding.secondCodeEditText)
        )
        binding.secondCodeEditText.addTextChangedListener(
            GenericTextWatcher(binding.secondCodeEditText, binding.thirdCodeEditText)
        )
        binding.thirdCodeEditText.addTextChangedListener(
            GenericTextWatcher(binding.thirdCodeEditText, binding.fourthCodeEditText)
        )
        binding.fourthCodeEditText.addTextChangedListener(
            GenericTextWatcher(binding.fourthCodeEditText, null)
        )
    }

    private fun initView() {
        // resend
        binding.resendText.text = getString(if(baseApplication.hasEmail()) R.string.resend else R.string.resend_code_sms)

        // title
        binding.titleText.text = getString(if(baseApplication.hasEmail()) R.string.confirm else R.string.bind_email)
    }

    /**
     * Sends the same request as SendCodeFragment.getCaptcha, but stays on this screen on success.
     */
    private fun resendCaptha(email: String) {
        // if blank
        if (email.isBlank()) {
            requireContext().toast("Email cannot be blank")
            return
        }

        // create param
        val param = BaseParam()
        param.put("email", email)
        param.put("type", "bind")

        // request captcha for binding
        NetUtils.getCaptcha(param, object : GOutputNetCallback<EmptyData>() {
            override fun onSuccess(data: EmptyData?, msg: String?) {
                // success
                context?.toast(msg)
            }

            override fun onFailed(errorModel: ErrorModel) {
                // not added
                if (!isAdded) return

                // failed
                showPopup(errorModel.message.toString())
            }
        })
    }

    private fun showPopup(msg: String) {
        // create dialog
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be cancelled by back or by an outside tap, so only the confirm button
        // dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        // create binding
        val popupBinding = PopupWarningBinding.inflate(layoutInflater)

        // setup dialog
        dialog.setContentView(popupBinding.root)
        // A transparent window background lets the popup's own layout background show.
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
        binding = FragmentVerifyCodeBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // initialize click listener
        initClickListener()

        // initialize observer
        initOberver()
    }
}
