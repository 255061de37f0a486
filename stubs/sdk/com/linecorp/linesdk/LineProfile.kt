/* Stand-in for com.linecorp.linesdk.LineProfile (LINE SDK, not served here): the signed-in LINE user's profile. */
package com.linecorp.linesdk

import android.net.Uri

class LineProfile internal constructor(
    val userId: String,
    val displayName: String,
    val pictureUrl: Uri?,
    val statusMessage: String?
)
