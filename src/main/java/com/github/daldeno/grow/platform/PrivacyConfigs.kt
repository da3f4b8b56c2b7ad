/*
 * Parcelable holder for the privacy policy URL, the user agreement URL and the filing number. It
 * writes and reads its fields by hand, in the same order.
 */
package com.github.daldeno.grow.platform

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 隐私政策、用户协议链接与备案号配置。
 */
@Keep
data class PrivacyConfigs(
    val privacyUrl: String,
    val userAgreementUrl: String,
    val beiAn: String,
) : Parcelable {

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(privacyUrl)
        dest.writeString(userAgreementUrl)
        dest.writeString(beiAn)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivacyConfigs> = object : Parcelable.Creator<PrivacyConfigs> {
            // Reads the fields back in the exact order writeToParcel wrote them. Each !! throws if
            // a null string is read.
            override fun createFromParcel(parcel: Parcel): PrivacyConfigs = PrivacyConfigs(
                privacyUrl = parcel.readString()!!,
                userAgreementUrl = parcel.readString()!!,
                beiAn = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<PrivacyConfigs?> = arrayOfNulls(size)
        }

        fun empty(): PrivacyConfigs = PrivacyConfigs(privacyUrl = "", userAgreementUrl = "", beiAn = "")
    }

    // 判断是否配置了任一 URL
    fun hasAnyUrl(): Boolean = privacyUrl.isNotEmpty() || userAgreementUrl.isNotEmpty()
}
