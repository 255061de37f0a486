/*
 * Groups a promotion header's image, title and time text with its child rows.
 */
package com.pelvobex.aroma.mymodel.home.promotion

/**
 * Children are held in a mutable ArrayList, so rows can be added or removed after construction.
 */
class PromotionMoreModel(
        val promotion: Int,
        val titleHeader: String,
        val datatime: String,
        val childdren: ArrayList<PromotionMoreChildModel>)
