/*
 * Pairs the object under JSON key parent, read as ChaodoiOrderModel, with the pack-size list under
 * key packsize.
 */
package com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model

import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiOrderModel
import com.google.gson.annotations.SerializedName

data class ProductViewChaodoiModel(
    @SerializedName("parent")
    val chaodoi_list: ChaodoiOrderModel,
    @SerializedName("packsize")
    val packSizeList: List<ChaodoiPackSizeModel>
)
