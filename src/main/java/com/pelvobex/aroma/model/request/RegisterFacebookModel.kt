/*
 * Mutable record of email, facebookId and name; birthday may be omitted.
 */
package com.pelvobex.aroma.model.request

data class RegisterFacebookModel(
        var email: String,
        var facebookId: String,
        var name: String,
        var birthday: String = ""
)
