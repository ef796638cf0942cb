/*
 * Fills a BaseParam with the login fields: an optional invite code taken from the clipboard, a
 * fixed type, OS and device details and a millisecond timestamp. It then stores an empty username
 * in mainStorage.
 */
package com.bratanex.nat.ui.fragments.payment

import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.getBaseApplication

fun PaymentFragment.fillLoginParams(baseParam: BaseParam) {
    val text = RyzenUtils.getClipBoardContent(getBaseApplication().applicationContext)?.toString() ?: ""
    // An invite code on the clipboard is wrapped in "*#*" and "#*#" markers
    if (text.contains("*#*") && text.contains("#*#")) {
        // Both markers are removed wherever they occur, so any text around them stays in the code.
        baseParam.put("inviteCode", text.replace("*#*", "").replace("#*#", ""))
    }
    baseParam.put("type", "1")
    baseParam.put("osName", RyzenUtils.getOSName())
    baseParam.put("osLang", RyzenUtils.getHeaderLanguage())
    baseParam.put("osVersion", DeviceUtils.getOSVersion())
    baseParam.put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel())
    baseParam.put("deviceId", DeviceUtils.getUniqueId(requireContext()))
    baseParam.put("t", System.currentTimeMillis().toString())
    getBaseApplication().mainStorage.encode("username", "")
}
