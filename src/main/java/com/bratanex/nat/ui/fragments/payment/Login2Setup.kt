/*
 * Builds the login parameters from the clipboard, OS and device details, clears the stored
 * username, then calls NetUtils.login with a Login2Callback for the fragment.
 */
package com.bratanex.nat.ui.fragments.payment

import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.getBaseApplication

internal class Login2Setup(
    private val baseParam: BaseParam,
    private val fragment: PaymentFragment
) {
    fun run() {
        // A null clipboard becomes an empty string, so the marker checks simply fail.
        val clipboardContent =
            RyzenUtils.getClipBoardContent(getBaseApplication().applicationContext)?.toString()
                ?: ""
        // An invite code in the clipboard is wrapped in "*#*" and "#*#"
        if (clipboardContent.contains("*#*") && clipboardContent.contains("#*#")) {
            // Both markers are stripped wherever they appear; e.g. "*#*AB12#*#" sends inviteCode
            // "AB12".
            baseParam.put(
                "inviteCode",
                clipboardContent.replace("*#*", "").replace("#*#", "")
            )
        }
        baseParam.put("type", "1")
        baseParam.put("osName", RyzenUtils.getOSName())
        baseParam.put("osLang", RyzenUtils.getHeaderLanguage())
        baseParam.put("osVersion", DeviceUtils.getOSVersion())
        baseParam.put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel())
        // requireContext throws if the fragment is not attached, so run needs an added fragment.
        baseParam.put("deviceId", DeviceUtils.getUniqueId(fragment.requireContext()))
        baseParam.put("t", System.currentTimeMillis().toString())
        getBaseApplication().mainStorage.encode("username", "")
        NetUtils.login(baseParam, Login2Callback(fragment))
    }
}
