/*
 * Read-only email and password pair; Gson maps each field to the annotated JSON key.
 */
package com.pelvobex.aroma.model.request

import com.google.gson.annotations.SerializedName

data class LoginModel(
        @SerializedName("email")
        val email: String,
        @SerializedName("password")
        val password: String
)
