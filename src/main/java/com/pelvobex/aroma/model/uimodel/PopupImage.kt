/*
 * Pairs a numeric image id with its image string for a popup.
 */
package com.pelvobex.aroma.model.uimodel

data class PopupImage (
        var imageId: Int,
        var image: String
)
