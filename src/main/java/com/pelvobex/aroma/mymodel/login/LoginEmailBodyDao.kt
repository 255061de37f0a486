/*
 * Immutable email and password strings, compared by value as a data class.
 */
package com.pelvobex.aroma.mymodel.login

data class LoginEmailBodyDao (
    val email : String,
    val password : String
    )
