// Backend stand-in (stands in for the app's servers, which can't be had here): the seed data's shapes.
package backend

import com.google.gson.Gson
import java.io.File

/*
 * The seed file (stubs/data/seed.json) read into plain classes. Every property has a default, so
 * Gson builds them through their no-arg constructors and a key missing from the file keeps its
 * default. Image and page values in the seed are paths on this server ("/static/img/x.png"); the
 * handlers turn them into absolute URLs with the address the request came to.
 */

class Config {
    var secretKey = "YOUR_SECRET_KEY"
    var chaodoiSecretKey = "YOUR_ORDER_SECRET_KEY"
    var aesKey = "YOUR_ENCRYPTION_KEY"
    var pageSize = 10
    var freeShippingFrom = 1000.0
    var shipRate = 50.0
    var rawMaterialDelayMs = 300L
}

class Member {
    var memberId = 0
    var memberKey = ""
    var email = ""
    var password = ""
    var name = ""
    var birthday = ""
    var phonenumber = ""
    var profile = ""
    var facebookId = ""
    var lineId = ""
    var mystore = false
    var mystoreIcon = ""
    var mystoreNameTH = ""
    var mystoreNameEN = ""
    var follows = mutableListOf<Int>()
    var savedPromotions = mutableListOf<Int>()
}

class Province {
    var provinceId = 0
    var nameTH = ""
    var nameEN = ""
}

class Store {
    var storeId = 0
    var storeNo = ""
    var nameTH = ""
    var nameEN = ""
    var addressTH = ""
    var addressEN = ""
    var cover = ""
    var icon = ""
    var tel = ""
    var openTime = ""
    var latitude = 0.0
    var longitude = 0.0
    var provinceId = 0
    var isNew = false
    var recommended = false
    var ownerMemberId = 0
}

class Promotion {
    var promotionId = 0
    var storeId = 0
    var titleTH = ""
    var titleEN = ""
    var detailTH = ""
    var detailEN = ""
    var cover = ""
    var endDate = ""
}

class Review {
    var reviewId = 0
    var storeId = 0
    var memberId = 0
    var rate = 0
    var topic = ""
    var description = ""
    var reviewDate = ""
}

class Banner {
    var bannerId = 0
    var image = ""
    var titleTH = ""
    var titleEN = ""
    var detailTH = ""
    var detailEN = ""
    var popup = false
}

class DrinkRecipe {
    var drinkrecipeId = 0
    var cover = ""
    var titleTH = ""
    var titleEN = ""
    var detailTH = ""
    var detailEN = ""
}

class PagePromotion {
    var promotionId = 0
    var cover = ""
    var titleTH = ""
    var titleEN = ""
    var detailTH = ""
    var detailEN = ""
}

class SubCategory {
    var sub_category_id = ""
    var name = ""
    var name_en = ""
}

class Category {
    var categories_id = ""
    var name = ""
    var name_en = ""
    var url = ""
    var sub_category = mutableListOf<SubCategory>()
}

class ChildProduct {
    var product_id = ""
    var options = linkedMapOf<String, String>()
    var price = 0.0
    var stock = 0
}

class Product {
    var productId = ""
    var name = ""
    var price = 0.0
    var description = ""
    var categories = mutableListOf<String>()
    var images = mutableListOf<String>()
    var stock = 0
    var bestSeller = false
    var optionsTitle = linkedMapOf<String, String>()
    var children = mutableListOf<ChildProduct>()
    var recommend = mutableListOf<String>()
}

/** type "fixed" (value in baht) or "percent"; categoryId limits the discount to that category's lines. */
class Coupon {
    var code = ""
    var type = "fixed"
    var value = 0.0
    var minSubtotal = 0.0
    var maxDiscount = 0.0
    var categoryId = ""
    var descriptionTH = ""
    var descriptionEN = ""
}

class HomeBanner {
    var img = ""
    var clickUrl = ""
    var order = ""
}

class Shop {
    var homeBanners = mutableListOf<HomeBanner>()
    var categories = mutableListOf<Category>()
    var products = mutableListOf<Product>()
    var coupons = mutableListOf<Coupon>()
}

class ChaodoiUser {
    var id = 0
    var username = ""
    var password = ""
    var email = ""
    var firstname = ""
    var lastname = ""
    var level = ""
    var branch_name = ""
}

class ChaodoiCategoryRow {
    var id = ""
    var rule_name = ""
    var image = ""
}

class PackSize {
    var id = 0
    var packaging = ""
    var unit_price = 0.0
    var stock = 0
}

class RawMaterial {
    var id = 0
    var item_code = ""
    var item_name = ""
    var unit_name = ""
    var rule_id = ""
    var rule_name = ""
    var sub_cat = ""
    var new_product = "0"
    var item_description = ""
    var images = mutableListOf<String>()
    /** The first pack size is the item's own (its id equals the item id). */
    var packsizes = mutableListOf<PackSize>()
}

class Chaodoi {
    var users = mutableListOf<ChaodoiUser>()
    var categories = mutableListOf<ChaodoiCategoryRow>()
    var items = mutableListOf<RawMaterial>()
    var coupons = mutableListOf<Coupon>()
    var minOrder = 0.0
    var shippingPrice = 0.0
    var freeShippingFrom = 0.0
    var vatPercent = 7.0
}

class Seed {
    var config = Config()
    var members = mutableListOf<Member>()
    var provinces = mutableListOf<Province>()
    var stores = mutableListOf<Store>()
    var promotions = mutableListOf<Promotion>()
    var reviews = mutableListOf<Review>()
    var banners = mutableListOf<Banner>()
    var drinkRecipes = mutableListOf<DrinkRecipe>()
    var shopPromotions = mutableListOf<PagePromotion>()
    var chaodoiPromotions = mutableListOf<PagePromotion>()
    var shop = Shop()
    var chaodoi = Chaodoi()

    companion object {
        fun load(path: String): Seed =
            File(path).reader(Charsets.UTF_8).use { Gson().fromJson(it, Seed::class.java) }
    }
}

/* Runtime state that the seed doesn't hold. */

class CartLine(
    val itemid: String,
    val productid: String,
    val childId: String,
    val option: String,
    val options: Map<String, String>,
    var qty: Int,
    val price: Double,
    val name: String,
    val image: String
)

class Cart(val cartid: Int, val customer: String) {
    val lines = mutableListOf<CartLine>()
    var coupon = ""
    var paid = false
}

class OrderLine(val name: String, val detail: String, val qty: Int, val price: Double)

class Order(
    val orderNo: String,
    val owner: String,
    val lines: List<OrderLine>,
    val subtotal: Double,
    val discount: Double,
    val shipping: Double,
    val total: Double,
    val method: String,
    val date: String,
    val coupon: String
) {
    var status = ""
    var slip = ""
}

class Upload(val contentType: String, val bytes: ByteArray)
