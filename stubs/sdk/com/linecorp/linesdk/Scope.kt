/* Stand-in for com.linecorp.linesdk.Scope (LINE SDK, not served here): the permissions a LINE login asks for. */
package com.linecorp.linesdk

class Scope private constructor(internal val code: String) {

    companion object {
        @JvmField
        val PROFILE = Scope("profile")

        @JvmField
        val OPENID_CONNECT = Scope("openid")

        @JvmField
        val OC_EMAIL = Scope("email")
    }
}
