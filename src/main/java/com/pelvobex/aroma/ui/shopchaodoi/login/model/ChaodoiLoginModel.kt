/*
 * Holds one account record from the shop login response, with Gson mapping each JSON key to a
 * field.
 */
package com.pelvobex.aroma.ui.shopchaodoi.login.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves a field null when its key is missing from the
 * response.
 */
data class ChaodoiLoginModel(
    @SerializedName("id")         val chaodoi_id : Int?,
    @SerializedName("username")         val chaodoi_username : String?,
    @SerializedName("firstname")        val chaodoi_firstname : String?,
    @SerializedName("lastname")         val chaodoi_lastname : String?,
    @SerializedName("email")            val chaodoi_email : String?,
    @SerializedName("level")            val chaodoi_level : String?,
    @SerializedName("remember_token")            val chaodoi_remember_token : String?,
    @SerializedName("api_token")            val chaodoi_api_token : String?,
    @SerializedName("branch_name")            val chaodoi_branch_name : String?

)
