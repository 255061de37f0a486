/*
 * Reads a MemberModel from the "member" key on top of BaseResponse; declared open, so it can be
 * subclassed.
 */
package com.pelvobex.aroma.model.servicemodel

import com.pelvobex.aroma.model.BaseResponse
import com.google.gson.annotations.SerializedName

open class SignInModel(@SerializedName("member") val member: MemberModel): BaseResponse()
