package com.pelvobex.aroma.model.servicemodel

import com.google.gson.annotations.SerializedName

data class MemberModel(@SerializedName("memberId") val memberId: Int,
                       @SerializedName("memberKey") val memberKey: String,
                       @SerializedName("email") val email: String,
                       @SerializedName("profile") val profile: String,
                       @SerializedName("name") val name: String,
                       @SerializedName("birthday") val birthday: String,
                       @SerializedName("phonenumber") val phonenumber: String,
                       @SerializedName("account") val account: Boolean,
                       @SerializedName("facebook") val facebook: Boolean,
                       @SerializedName("line") val line: Boolean,
                       @SerializedName("mystore") val mystore: Boolean,
                       @SerializedName("mystoreIcon") val mystoreIcon: String,
                       @SerializedName("mystoreNameTH") val mystoreNameTH: String?,
                       @SerializedName("mystoreNameEN") val mystoreNameEN: String?)
