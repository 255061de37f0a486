/*
 * Holds the number 200 under the name ERROR_SUCCESS as a compile-time constant.
 */
package com.pelvobex.aroma.custom

class ErrorCode {

    companion object {
        const val ERROR_SUCCESS = 200

    }
}
