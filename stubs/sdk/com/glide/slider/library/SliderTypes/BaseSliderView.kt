/*
 * Stand-in for com.glide.slider.library.SliderTypes.BaseSliderView (glide image-slider library, not served here).
 * Only its click-listener interface is used, by the shop-online home fragment.
 */
package com.glide.slider.library.SliderTypes

abstract class BaseSliderView {

    interface OnSliderClickListener {
        fun onSliderClick(slider: BaseSliderView)
    }
}
