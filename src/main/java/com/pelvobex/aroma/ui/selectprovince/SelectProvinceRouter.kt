/*
 * Leaves the province screen with the chosen province, by starting the map screen or posting it on
 * the bus; the screen finishes either way.
 */
package com.pelvobex.aroma.ui.selectprovince

import android.app.Activity
import android.content.Intent

import com.pelvobex.aroma.custom.RxBus
import com.pelvobex.aroma.model.request.SelectProvinceModel
import com.pelvobex.aroma.ui.nearby.map.MapTabActivity

import java.io.Serializable

class SelectProvinceRouter(val activity: Activity) : SelectProvinceContract.Router {

    override fun goToMap(type: Int, provinceId: Int?, provinceName: String?) {
        // Type 1 opens the map; any other type hands the chosen province back over the bus
        if(type == 1) {
            Intent(activity, MapTabActivity::class.java).apply {
                putExtra(MapTabActivity.KEY_MENU_TYPE, MapTabActivity.EXTRA_STORE_LIST)
                // The cast to Serializable selects a putExtra overload that accepts a null id.
                putExtra(MapTabActivity.EXTRA_PROVINCE_ID, provinceId as Serializable?)
                putExtra(MapTabActivity.EXTRA_PROVINCE_NAME, provinceName)
                activity.startActivity(this)
            }
        }else{
            // Both values are asserted non-null here, so a null id or name throws before anything
            // is posted.
            RxBus.post(SelectProvinceModel(provinceId!!, provinceName!!))
        }

        activity.finish()
    }
}
