/*
 * Lets a user reset a forgotten password in two steps: request a captcha for an email address,
 * then submit it with a new password typed twice. The send tap calls sendCaptcha, and either
 * server reply starts a countdown; the shared isCountDownComplete flag blocks further sends until
 * that countdown finishes. The submit tap checks that both password fields match and hold at least
 * 8 characters before forgotPassAPICall posts the form. UI work from network callbacks and the
 * timer waits until the fragment is resumed and is rechecked with isAdded.
 */
package com.bratanex.nat.ui.fragments.setpass

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController

import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.toast
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentForgotPassBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPassFragment : Fragment() {


  lateinit var binding : FragmentForgotPassBinding
  /**
   * Starts true so the first send is allowed; it goes false when a send starts and back to true
   * only in the timer's onFinish.
   */
  var isCountDownComplete = true

  private fun initClick(){
    binding.imageView.setOnClickListener { onBackClick(it) }
    binding.layoutButton.setOnClickListener { onSendCaptchaClick(it) }
    binding.layoutContainer.setOnClickListener { onSubmitClick(it) }
  }

  private fun onSubmitClick(view: View?){
    // The length is checked only after the trimmed fields match, so a short mismatched pair
    // reports the mismatch message. For example, "abc12345" and "abc12345 " match after trimming
    // and pass with 8 characters.
    if (binding.editCode.text.toString().trim() == binding.editNewPassword.text.toString().trim()){
      if (binding.editCode.text.toString().trim().length >= 8){
        forgotPassAPICall()
      }else{
        lifecycleScope.launch{
          withResumed {
            CoroutineScope(Dispatchers.Main).launch {
              if(isAdded) Toast.makeText(requireContext(), getString(R.string.password_length_not_less_than_8),Toast.LENGTH_SHORT).show()
            }
          }
        }
      }
    }else{
      lifecycleScope.launch{
        withResumed {
          CoroutineScope(Dispatchers.Main).launch {
            if(isAdded)  Toast.makeText(requireContext(), getString(R.string.password_not_matched),Toast.LENGTH_SHORT).show()
          }
        }
      }
    }

  }

  private fun onSendCaptchaClick(view: View?){
    // Needs both a non-empty trimmed email and a finished countdown; the flag is cleared as soon
    // as the request is started, not when it returns.
    if (binding.editEmail.text.toString().trim().isNotEmpty() && isCountDownComplete){
      sendCaptcha(binding.editEmail.text.toString().trim())
      isCountDownComplete = false
    }
  }

  private fun onBackClick(view: View?){
    findNavController().popBackStack()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentForgotPassBinding.inflate(layoutInflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initClick()
  }

  fun initCountdown(success:Boolean){
    // A success locks resending for 30 s and a failure for 3 s. Ticks come every 1000 ms, and
    // integer division drops the remainder, so 29,400 ms left shows as 29s.
    val timeInterval = if (success) 30_000L else 3_000L
    val timer: CountDownTimer = object : CountDownTimer(timeInterval, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        if (isAdded){
          lifecycleScope.launch{
            withResumed {
              CoroutineScope(Dispatchers.Main).launch {
                if(isAdded){
                  binding.textView.text = (getString(R.string.resend_in)+millisUntilFinished/1000)+"s"
                }
              }
            }
          }
        }

      }

      override fun onFinish() {
        if (isAdded){
          lifecycleScope.launch{
            withResumed {
              CoroutineScope(Dispatchers.Main).launch {
                if(isAdded) {
                  // The resend label comes from the com.obrovan resources, not this app's R.
                  binding.textView.text = getString(com.obrovan.R.string.resend_code)
                  // If the fragment is detached or never resumes here, the flag stays false and
                  // the send button keeps ignoring taps.
                  isCountDownComplete = true
                }
              }
            }
          }
        }
      }
    }
    timer.start()
  }

  private fun sendCaptcha(email: String){
    // Shows a toast instead of making a request when the email is blank.
    if (email.isBlank()) {
      lifecycleScope.launch {
        withResumed {
          CoroutineScope(Dispatchers.Main).launch {
            if (isAdded) requireContext().toast(getString(R.string.enter_your_email))
          }
        }
      }
      return
    }

    val baseParam = BaseParam().apply {
      put("email", email)
      // The "forgot" type goes with the email in the captcha request.
      put("type", "forgot")
    }
    NetUtils.getCaptcha(baseParam, object : GOutputNetCallback<EmptyData>() {
      override fun onFailed(errorModel: ErrorModel) {
        if (!isAdded) return
        lifecycleScope.launch {
          withResumed {
            CoroutineScope(Dispatchers.Main).launch {
              if(isAdded){
                requireContext().toast(errorModel.message)
                // A failure still starts a countdown, so sending reopens after the short interval.
                initCountdown(false)
              }
            }
          }
        }

      }

      override fun onSuccess(data: EmptyData?, message: String?) {
        if (!isAdded) return

        lifecycleScope.launch{
          withResumed {
            CoroutineScope(Dispatchers.Main).launch {
              if(isAdded){
                requireContext().toast(message)
                initCountdown(true)
              }
            }
          }
        }

      }
    })
  }

  fun forgotPassAPICall() {
    val baseParam = BaseParam().apply {
      put("email", binding.editEmail.text.toString().trim())
      // The captcha is read from editConfirmPassword. The password and its confirmation come from
      // editCode and editNewPassword, the same two fields compared in onSubmitClick.
      put("captcha", binding.editConfirmPassword.text.toString().trim())
      put("password", binding.editCode.text.toString().trim())
      put("confirm_password", binding.editNewPassword.text.toString().trim())
    }

    NetUtils.forgotPassword(baseParam, object : GOutputNetCallback<EmptyData>() {
      override fun onSuccess(data: EmptyData?, message: String?) {
        if (!isAdded) return
        // The fields are cleared right away in the callback, while the toast and the navigation
        // back wait until the fragment is resumed.
        binding.editCode.text?.clear()
        binding.editNewPassword.text?.clear()
        lifecycleScope.launch {
          withResumed {
            CoroutineScope(Dispatchers.Main).launch {
              if (isAdded) {
                Toast.makeText(requireContext(), getString(R.string.password_changed), Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()

              }
            }
          }
        }
      }

      override fun onFailed(errorModel: ErrorModel) {
        if (!isAdded) return
        lifecycleScope.launch {
          withResumed {
            CoroutineScope(Dispatchers.Main).launch {
              if (isAdded) {
                requireContext().toast(errorModel.message.toString())
              }
            }
          }
        }

      }
    })
  }

}
