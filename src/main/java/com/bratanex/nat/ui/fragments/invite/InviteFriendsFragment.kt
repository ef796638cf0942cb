/*
 * Shows an invite screen that fetches share data, draws its invitation link as a QR code, and lets
 * the user copy the link or save the QR view to the gallery. The network callback writes into
 * shareDataFlow, and initData collects that flow and updates inviteUrl and the image on the main
 * thread. The copy and save handlers read whatever link was last rendered. Because a StateFlow
 * hands its current value to a new collector, a response that lands before collection starts is
 * still shown.
 */
package com.bratanex.nat.ui.fragments.invite

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.obrovan.model.ShareData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.QRCodeUtil
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.toast
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentInviteFriendsBinding
import com.bratanex.nat.ui.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class InviteFriendsFragment : Fragment() {
    lateinit var binding: FragmentInviteFriendsBinding
    /**
     * Starts at null, so the first collected value draws a QR code for an empty link until a
     * response arrives.
     */
    private val shareDataFlow = MutableStateFlow<ShareData?>(null)
    /**
     * Stays empty until a non-null link is collected, so copy or save before then passes an empty
     * string.
     */
    var inviteUrl = ""
    private fun getShareInfo() {
        NetUtils.getShareList(object : GOutputNetCallback<ShareData>() {
            override fun onSuccess(data: ShareData?, message: String?) {
                shareDataFlow.value = data
            }

            // Failure leaves the flow untouched and says why, so copy and save keep using
            // whatever inviteUrl was last set.
            override fun onFailed(errorModel: ErrorModel) {
                context?.toast(errorModel.message)
               }
        })
    }
    /**
     * Converts pixels to dp by dividing by the system density; for example, 750 px at density 3.0
     * gives 250.
     */
    private fun getToDp(sizeInPx: Number): Int {
        return ((sizeInPx.toFloat() / Resources.getSystem().displayMetrics.density)).toInt()
    }

    private fun initClickListener() {
        binding.imageView.setOnClickListener {
            findNavController().popBackStack()
            (activity as HomeActivity).bottomUIController(true)
        }
        binding.layoutBottom.setOnClickListener {
            // A millisecond timestamp serves as the saved name, so repeated saves get distinct
            // names.
            val status = RyzenUtils.buildSaveQrCodeView(
                requireActivity(),
                System.currentTimeMillis().toString(), inviteUrl
            )
            // A false result shows nothing to the user.
            if (status) {
                Toast.makeText(
                    requireContext(),
                    "Saved Successfully to gallery",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        binding.layoutTop.setOnClickListener {
            RyzenUtils.copyToClipboard(
                requireContext(),
                inviteUrl)
        }
    }

    private fun initData() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            shareDataFlow.collect { shareData ->
                // Rendering the QR code has to happen on the main thread
                lifecycleScope.launch(Dispatchers.Main) {
                    // A null ShareData and a null link both become an empty string.
                    inviteUrl = shareData?.invitationLink ?: ""
                    val createQRImage = QRCodeUtil.createQRImage(
                        inviteUrl,
                        dpToPx(250), dpToPx(250),
                        BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                    )
                    binding.imageShare.setImageBitmap(createQRImage)
                }
            }
        }
    }

    /**
     * Truncates toward zero; for example, 250 dp at density 2.75 gives 687 px.
     */
    internal fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInviteFriendsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is started before the collector, which the StateFlow's retained value makes
        // harmless.
        getShareInfo()
        initClickListener()
        initData()
    }
}
