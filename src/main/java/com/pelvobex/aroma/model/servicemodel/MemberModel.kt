package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

/** The defaults make MemberModel() the empty member that a failed request hands back. */
data class MemberModel(@SerializedName("memberId") val memberId: Int = 0,
                       @SerializedName("memberKey") val memberKey: String = "",
                       @SerializedName("email") val email: String = "",
                       @SerializedName("profile") val profile: String = "",
                       @SerializedName("name") val name: String = "",
                       @SerializedName("birthday") val birthday: String = "",
                       @SerializedName("phonenumber") val phonenumber: String = "",
                       @SerializedName("account") val account: Boolean = false,
                       @SerializedName("facebook") val facebook: Boolean = false,
                       @SerializedName("line") val line: Boolean = false,
                       @SerializedName("mystore") val mystore: Boolean = false,
                       @SerializedName("mystoreIcon") val mystoreIcon: String = "",
                       @SerializedName("mystoreNameTH") val mystoreNameTH: String? = null,
                       @SerializedName("mystoreNameEN") val mystoreNameEN: String? = null)
