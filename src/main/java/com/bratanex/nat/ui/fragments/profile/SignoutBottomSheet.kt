/*
 * A sign-out confirmation bottom sheet that can't be dismissed from outside and is held expanded
 * at the full screen height. Tapping the action layout calls NetUtils.loginOut, and isApiCalled
 * blocks repeat confirms and any cancel while that request is pending. On success it toasts the
 * message if still added, sets LOGIN_OUT in settings storage, calls baseApplication.loginOut, then
 * dismisses and navigates to Login. On failure it toasts the error once the fragment is resumed
 * and clears the flag so the user can confirm again.
 */
package com.bratanex.nat.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.navigation.fragment.findNavController
import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.baseApplication
import com.obrovan.utils.toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bratanex.nat.R
import com.bratanex.nat.databinding.SignoutBottomsheetFragmentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.concurrent.thread

class SignoutBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: SignoutBottomsheetFragmentBinding
    /**
     * True from the moment loginOut starts until a callback resets it; both click handlers do
     * nothing while it is set.
     */
    var isApiCalled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme) // Set the style for the bottom sheet
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Bind the layout using View Binding
        binding = SignoutBottomsheetFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        val bottomSheetDialog: BottomSheetDialog? = dialog as BottomSheetDialog?

        bottomSheetDialog?.setCanceledOnTouchOutside(false)

        // Together with setCanceledOnTouchOutside, this means the sheet closes only through
        // dismiss(), not by an outside tap or the back button.
        this.isCancelable = false

        val bottomSheet: FrameLayout? =
            bottomSheetDialog?.findViewById(R.id.design_bottom_sheet)

        // heightPixels becomes the peek height, so even the collapsed state covers the whole
        // screen height.
        val displayMetrics = resources.displayMetrics


        if (bottomSheet != null) {

            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED)

            // Apply the full-screen height from a background thread, back on the UI thread
            thread {

                // If the fragment has no activity by the time this runs, the peek height is never
                // applied.
                activity?.runOnUiThread {
                    BottomSheetBehavior.from(bottomSheet)
                        .setPeekHeight(displayMetrics.heightPixels)
                }

            }

            BottomSheetBehavior.from(bottomSheet).skipCollapsed = true




            BottomSheetBehavior.from(bottomSheet).isHideable = false

            BottomSheetBehavior.from(bottomSheet)
                .addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        view: View,
                        newState: Int
                    ) {


                    }

                    override fun onSlide(
                        view: View,
                        slideOffset: Float
                    ) {

                        // Any drag pushes the sheet straight back to expanded, so the user can't
                        // slide it down or away.
                        BottomSheetBehavior.from(bottomSheet)
                            .setState(BottomSheetBehavior.STATE_EXPANDED)
                    }

                })

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()

    }

    private fun initClickListener() {
        // Set up button click listeners
        binding.actionLayout.setOnClickListener {
            onConfirmClicked(it)
        }

        binding.headerLayout.setOnClickListener {
            onCancelClicked(it)
        }
    }

    private fun onConfirmClicked(view: View) {
        if (!isApiCalled) {
            loginOut()
        }
    }

    private fun onCancelClicked(view: View) {
        if (!isApiCalled) dismiss()
    }

    private fun loginOut() {
        // Set before the request is sent, so a second confirm tap during the call is ignored.
        isApiCalled = true
        NetUtils.loginOut(object : GOutputNetCallback<EmptyData>() {
            override fun onFailed(errorModel: ErrorModel) {
                lifecycleScope.launch {
                    // The block waits until the lifecycle is at least resumed, so the error toast
                    // and the flag reset are delayed while the fragment is in the background.
                    whenResumed {
                        CoroutineScope(Dispatchers.Main).launch {
                            // Exceptions from the toast are swallowed so that the flag reset below
                            // still runs.
                            try {
                                if (isAdded) {
                                    requireContext().toast(errorModel.message)
                                }
                            } catch (_: Exception) {

                            }
                            isApiCalled = false
                        }
                    }
                }
            }

            override fun onSuccess(data: EmptyData?, message: String?) {
                try {
                    if (isAdded) {
                        requireContext().toast(message)
                    }
                } catch (_: Exception) {

                }

                // The LOGIN_OUT flag and the application logout are done before dismissing, so
                // they take effect before navigation to Login.
                baseApplication.settingsStorage.encode("LOGIN_OUT", true)
                baseApplication.loginOut()
                isApiCalled = false
                dismiss()
                findNavController().navigate(R.id.Login, null)
            }
        })

    }


}
