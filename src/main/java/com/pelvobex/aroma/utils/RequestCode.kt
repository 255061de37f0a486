/*
 * Integer request codes for permission, location and phone-call requests.
 */
package com.pelvobex.aroma.utils

object RequestCode {

    const val REQUEST_PERMISSION = 101
    const val REQUEST_LOCATION = 1
    const val REQUEST_CALL_PHONE = 2

}
