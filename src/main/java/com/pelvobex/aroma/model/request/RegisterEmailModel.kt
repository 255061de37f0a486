/*
 * Mutable record of seven strings, facebookId and lineId included, none with a default value.
 */
package com.pelvobex.aroma.model.request

data class RegisterEmailModel(
        var email: String,
        var password: String,
        var name: String,
        var birthday: String,
        var phonenumber: String,
        var facebookId: String,
        var lineId: String
)
