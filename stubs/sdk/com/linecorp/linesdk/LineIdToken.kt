/* Stand-in for com.linecorp.linesdk.LineIdToken (LINE SDK, not served here): the OpenID token's claims the app reads. */
package com.linecorp.linesdk

/**
 * Only the email claim is kept here; the LINE SDK's token carries more claims.
 */
class LineIdToken internal constructor(val email: String?)
