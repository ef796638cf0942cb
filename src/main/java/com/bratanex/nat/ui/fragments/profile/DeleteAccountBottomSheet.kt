/*
 * Shows a bottom sheet that asks the user to confirm deleting their account. The delete button
 * sends the request through NetUtils.deleteAccount, and isApiCalled blocks repeated taps and the
 * cancel button while it is pending. A failure clears the flag and shows the server message. A
 * success wipes local storage, logs out, opens the login screen and closes the sheet. onStart sets
 * up the sheet's drag and height behaviour.
 */
package com.bratanex.nat.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.getBaseApplication
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bratanex.nat.R
import com.bratanex.nat.databinding.DeleteAccountBottomsheetFragmentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.concurrent.thread

class DeleteAccountBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: DeleteAccountBottomsheetFragmentBinding
    /**
     * Set to true when the request starts and set back to false only on failure. After a success
     * it stays true, because the sheet is being closed.
     */
    var isApiCalled: Boolean = false
    private fun onDeleteClick(view: View) {
        if (isApiCalled.not()) {
            deleteAccount()
        }
    }

    private fun onCancelClick(view: View) {
        if (isApiCalled.not()) {
            dismiss()
        }
    }

    /**
     * The request always carries the parameter action=cancel. Its result arrives only through the
     * callback below.
     */
    private fun deleteAccount() {
        isApiCalled = true
        val params = BaseParam()
        params.put("action", "cancel")
        NetUtils.deleteAccount(params, object : GOutputNetCallback<EmptyData>() {
            override fun onFailed(errorModel: ErrorModel) {
                lifecycleScope.launch {
                    // The failure toast waits until the fragment is resumed again, so a failure
                    // that arrives while it is paused is shown on return, once.
                    withResumed {
                        CoroutineScope(Dispatchers.Main).launch {
                            // Setting the flag back to false here lets the user tap delete again
                            // after the failure message.
                            isApiCalled = false
                            if (isAdded) {
                                RyzenUtils.toast(requireContext(), errorModel.message)
                            }
                        }
                    }
                }
            }

            override fun onSuccess(data: EmptyData?, message: String?) {
                // Local storage is cleared and the session ended before navigating, so the login
                // screen opens with no saved state.
                getBaseApplication().clearMMKV()
                getBaseApplication().loginOut()
                // findNavController() and dismiss() need an attached fragment; a detached sheet is
                // no longer shown, so both are skipped then.
                if (isAdded) {
                    findNavController().navigate(R.id.global_login)
                }
                // This check runs separately because navigating to the login screen can detach the
                // sheet.
                if (isAdded) dismiss()
            }
        })
    }

    private fun initClickListener() {
        binding.btnDelete.apply {
            setOnClickListener {
                onDeleteClick(it)
            }
        }
        binding.btnCancel.apply {
            setOnClickListener {
                onCancelClick(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The custom theme must be set in onCreate, before the dialog is created, for it to apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeleteAccountBottomsheetFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        dialog?.setCanceledOnTouchOutside(true)
        // The sheet can be closed by tapping outside it or pressing back, even while a request is
        // pending. Only the cancel button checks isApiCalled.
        isCancelable = true

        // The sheet container is looked up by the Material component's standard id. If it is not
        // found, all of the behaviour setup below is skipped.
        val sheet: FrameLayout? = dialog?.findViewById(R.id.design_bottom_sheet)
        val displayMetrics = resources.displayMetrics

        if (sheet != null) {
            // The peek height becomes the screen height in pixels, for example 2400 on a
            // 2400-pixel-tall screen. So even the collapsed state shows the sheet at its full
            // content height.
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_COLLAPSED
            // Set the peek height to the full screen height from a background thread, posted back to the UI thread
            thread {
                activity?.runOnUiThread {
                    BottomSheetBehavior.from(sheet).peekHeight = displayMetrics.heightPixels
                }
            }
            BottomSheetBehavior.from(sheet).isFitToContents = true
            BottomSheetBehavior.from(sheet).isHideable = true
            BottomSheetBehavior.from(sheet).addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(view: View, slideOffset: Float) {
                    // Any drag forces the sheet to the expanded state instead of following the
                    // finger.
                    BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                }

                override fun onStateChanged(view: View, newState: Int) {

                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here because binding is only assigned in onCreateView, which runs
        // first.
        initClickListener()
    }

}
