/*
 * NullPointerException raised by LoadMoreAdapter for an unknown view type, naming that type.
 */
package com.pelvobex.aroma.base.excepion

class TypeNotMatchException(viewType: Int) :
    NullPointerException("Type is not match : $viewType")
