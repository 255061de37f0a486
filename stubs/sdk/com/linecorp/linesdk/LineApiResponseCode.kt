/* Stand-in for com.linecorp.linesdk.LineApiResponseCode (LINE SDK, not served here): how a LINE login ended. */
package com.linecorp.linesdk

/**
 * Only two codes here, unlike the LINE SDK, which also has error codes such as NETWORK_ERROR and
 * SERVER_ERROR.
 */
enum class LineApiResponseCode {
    SUCCESS,
    CANCEL
}
