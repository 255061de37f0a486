/* Stand-in for com.linecorp.linesdk.auth.LineLoginResult (LINE SDK, not served here): the outcome of a LINE login. */
package com.linecorp.linesdk.auth

import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineIdToken
import com.linecorp.linesdk.LineProfile

class LineLoginResult internal constructor(
    val responseCode: LineApiResponseCode,
    val lineProfile: LineProfile?,
    val lineIdToken: LineIdToken?,
    val errorData: LineApiError
)
