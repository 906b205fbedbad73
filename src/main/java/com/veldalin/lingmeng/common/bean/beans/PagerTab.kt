/*
 * Parcelable tab pairing a display name with a type code.
 */
package com.veldalin.lingmeng.common.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PagerTab(var typeName: String = "", var typeCode: String = "") : Parcelable
