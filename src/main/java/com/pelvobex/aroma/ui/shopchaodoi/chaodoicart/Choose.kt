/*
 * Request body for the shipping check, sent with Gson using these property names as keys.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart

import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.model.ChackCart

data class Choose(var username: String,
                  var address: String,
                  var cart: List<ChackCart>,
                  var secretkey: String)
