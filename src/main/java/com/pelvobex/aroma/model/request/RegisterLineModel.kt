/*
 * Only lineId and name are required; email, birthday and phonenumber may be omitted.
 */
package com.pelvobex.aroma.model.request

data class RegisterLineModel(
        var email: String = "",
        var lineId: String,
        var name: String,
        var birthday: String = "",
        var phonenumber: String = ""
)
