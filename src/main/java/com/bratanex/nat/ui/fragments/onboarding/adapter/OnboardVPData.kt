/*
 * Parcelable record of one onboarding page's image resource, title and subtitle.
 */
package com.bratanex.nat.ui.fragments.onboarding.adapter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnboardVPData(val imageRes: Int, val titleText: String, val subTitleText: String) :
    Parcelable
