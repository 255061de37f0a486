/* Stand-in for com.linecorp.linesdk.LineApiError (LINE SDK, not served here): why a LINE login did not succeed. */
package com.linecorp.linesdk

class LineApiError internal constructor(val message: String?)
