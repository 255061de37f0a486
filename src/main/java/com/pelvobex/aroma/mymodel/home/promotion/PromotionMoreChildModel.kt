/*
 * One child row of a promotion, with an image, a title and a date string.
 */
package com.pelvobex.aroma.mymodel.home.promotion

class PromotionMoreChildModel(
        val imvchild: Int,
        val titlechild: String,
        val datechild: String)
