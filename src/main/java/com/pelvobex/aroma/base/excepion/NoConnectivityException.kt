/*
 * An IOException with a fixed message that marks missing network connectivity.
 */
package com.pelvobex.aroma.base.excepion

import java.io.IOException

class NoConnectivityException : IOException("No connectivity exception")
