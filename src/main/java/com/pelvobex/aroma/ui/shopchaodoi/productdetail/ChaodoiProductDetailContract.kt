/*
 * Defines how the product-detail screen and its presenter talk. The presenter is asked to load a
 * product by id, and answers with the product and its pack-size list, or with a failure message.
 */
package com.pelvobex.aroma.ui.shopchaodoi.productdetail

import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model.ChaodoiPackSizeModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel

class ChaodoiProductDetailContract {

	interface View{
		fun chaodoiproduct(chaodoi_product:ChaodoiOrderModel)
		fun chaodoipacksize(packSizeList: List<ChaodoiPackSizeModel>)
		fun chaodoiproductfail(message: String)

	}
	interface Presenter{
		fun getchaodoiorder(produc_id:String)
	}
}
