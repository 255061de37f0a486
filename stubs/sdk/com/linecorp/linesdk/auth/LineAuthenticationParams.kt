/* Stand-in for com.linecorp.linesdk.auth.LineAuthenticationParams (LINE SDK, not served here): what a login asks for. */
package com.linecorp.linesdk.auth

import com.linecorp.linesdk.Scope

class LineAuthenticationParams private constructor(internal val scopes: List<Scope>) {

    class Builder {
        private var scopes: List<Scope> = emptyList()

        fun scopes(scopes: List<Scope>): Builder {
            this.scopes = scopes.toList()
            return this
        }

        fun build(): LineAuthenticationParams = LineAuthenticationParams(scopes)
    }
}
