/*
 * Declares the app's HTTP API as a Retrofit interface, where each abstract method maps to one
 * endpoint and Retrofit builds the implementation at runtime from the annotations. Every call
 * returns an RxJava Observable, so no request goes out until a caller subscribes, and each
 * subscription sends its own request. Requests take one of four forms: query or path parameters, a
 * JSON RequestBody the caller has already built, form-encoded fields, or a multipart upload. The
 * interface holds no state, so callers must pass values such as secretkey or _language on every
 * call that declares them.
 */
package com.pelvobex.aroma.service

import com.pelvobex.aroma.model.BaseResponse
import com.pelvobex.aroma.model.BaseUploadResponse
import com.pelvobex.aroma.model.servicemodel.BannerModel
import com.pelvobex.aroma.model.servicemodel.CartProductModel
import com.pelvobex.aroma.model.servicemodel.CatalogSearchViewModel
import com.pelvobex.aroma.model.servicemodel.CatalogViewModel
import com.pelvobex.aroma.model.servicemodel.CheckPromotion
import com.pelvobex.aroma.model.servicemodel.ChooseShipping
import com.pelvobex.aroma.model.servicemodel.CouponCodeModel
import com.pelvobex.aroma.model.servicemodel.CreateCartModel
import com.pelvobex.aroma.model.servicemodel.DrinkrecipeListModel
import com.pelvobex.aroma.model.servicemodel.FavoriteModel
import com.pelvobex.aroma.model.servicemodel.HomeShopOnlineModel
import com.pelvobex.aroma.model.servicemodel.HomepageModel
import com.pelvobex.aroma.model.servicemodel.LoadProductModel
import com.pelvobex.aroma.model.servicemodel.NearListModel
import com.pelvobex.aroma.model.servicemodel.ProductDetailModel
import com.pelvobex.aroma.model.servicemodel.PromotionMoreListModel
import com.pelvobex.aroma.model.servicemodel.ProvinceListModel
import com.pelvobex.aroma.model.servicemodel.ReviewListModel
import com.pelvobex.aroma.model.servicemodel.SetCouponModel
import com.pelvobex.aroma.model.servicemodel.ShopOnlinePromotionListModel
import com.pelvobex.aroma.model.servicemodel.SignInModel
import com.pelvobex.aroma.model.servicemodel.StoreListModel
import com.pelvobex.aroma.ui.shopchaodoi.chaodoicart.dialogaddproduct.addchaodoicartdialog.model.ProductViewChaodoiModel
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiCategory
import com.pelvobex.aroma.ui.shopchaodoi.home.model.ChaodoiMainModel
import com.pelvobex.aroma.ui.shopchaodoi.login.model.ChaodoiLoginModel
import com.pelvobex.aroma.ui.shopchaodoi.promotion.mod.PromotionStatus

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Eight methods post form fields to the same path, ordering/masterdataordering, and differ only in
 * the fields they send and the type they parse the reply into. getUnsetCoupon, getCouponCode and
 * getLoadCart send exactly the same three fields, so only the status string the caller passes sets
 * those requests apart. In getUploadProfileImage, Retrofit leaves out a null file part, so passing
 * null sends memberid alone. On the JSON calls, the Content-Type header overrides the media type
 * the RequestBody was created with.
 */
interface RetrofitService {

    //HOME
    @GET("home/masterdatahome")
    fun getHome(@Query(value = "secretkey") token: String): Observable<HomeShopOnlineModel>

    /**
     * Sends only the secretkey query, and the reply is read as a JSON array into a list rather
     * than a wrapper object, so an empty array gives an empty list.
     */
    @GET("category")
    fun getChaodoiCategory(@Query("secretkey") token: String): Observable<List<ChaodoiCategory>>

    // Register
    @Headers("Content-Type: application/json")
    @POST("Member/register")
    fun getRegister(@Body register: RequestBody): Observable<SignInModel>

    /**
     * Declares no body, so Retrofit sends the POST with an empty body and carries the address only
     * in the URL query; the reply is the shared BaseResponse rather than a member model.
     */
    @POST("Member/forgetPassword")
    fun getForgetPassword(@Query("email") email: String): Observable<BaseResponse>

    // Signin
    @Headers("Content-Type: application/json")
    @POST("Member/signin")
    fun getSignin(@Body signinModel: RequestBody): Observable<SignInModel>

    /**
     * Takes the same prebuilt JSON RequestBody shape and returns the same SignInModel as
     * getSignin, posting to a different path, so callers can handle both sign-in replies with one
     * code path.
     */
    @Headers("Content-Type: application/json")
    @POST("Member/signinChaodoi")
    fun getSigninChaodoi(@Body signinModel: RequestBody): Observable<SignInModel>

    // Profile
    @Headers("Content-Type: application/json")
    @PUT("Member/updateProfile")
    fun getUpdateProfile(@Body updateProfile: RequestBody): Observable<SignInModel>

    /**
     * memberKey is substituted into the path and URL-encoded by Retrofit, so a key containing a
     * slash stays in one path segment; the reply reuses SignInModel, the same type the sign-in and
     * profile update calls return.
     */
    @GET("Member/getProfile/{memberKey}")
    fun getMember(@Path(value = "memberKey") memberKey: String): Observable<SignInModel>


    //LOGIN CHAODOI
    @GET("login")
     fun getLoginChaodoi(@Query(value = "username") username: String, @Query(value = "password") password: String, @Query("secretkey") token: String): Observable<List<ChaodoiLoginModel>>

    //RESET-PASSWORD-CHAODOI
    @GET("reset-password")
    fun getResetChaodoiPassword(@Query(value = "secretkey")secretkey: String): Observable<String>


    //CHAODOI PRODUCT VIEW
    @GET("productview")
    fun getPackSizeChaodoi(@Query("secretkey") token: String, @Query("item_id") product_id: String): Observable<ProductViewChaodoiModel>


    //HOMEPAGE
    @GET("Main/getHomepage")
    fun getHomepage(
        @Query(value = "_language") language: Int,
        @Query(value = "memberid") memberid: Int,
        @Query(value = "latitude") latitude: String,
        @Query(value = "longitude") longitude: String
    ): Observable<HomepageModel>

    //ProductDetail
    @GET("productview/masterdataproductview")
    fun getProductDetail(
        @Query(value = "secretkey") secretkey: String,
        @Query(value = "productId") productId: String
    ): Observable<ProductDetailModel>

    /**
     * Unlike the store lookups, this sends no memberid, only language and coordinates. Latitude
     * and longitude are strings sent exactly as given, so the caller decides their formatting.
     */
    @GET("Review/getReview_StoreDetail")
    fun getReviewStoreDetail(
        @Query(value = "_language") language: Int,
        @Query(value = "latitude") latitude: String,
        @Query(value = "longitude") longitude: String
    ): Observable<ReviewListModel>

    // Favorite
    @GET("Main/getFavouritepage/{memberId}")
    fun getFavouritePage(
        @Path(value = "memberId") memberId: Int,
        @Query(value = "_language") language: Int
    ): Observable<FavoriteModel>

    // CheckPromotion
    @Headers("Content-Type: application/json")
    @POST("check-promotion")
    fun getCheckPromotion(@Body checkpromotion: RequestBody): Observable<CheckPromotion>

    /**
     * The only request here with no parameters at all, not even secretkey. It is separate from
     * getShopOnlinePromotion, which uses a different path, pages with page and parses a different
     * type.
     */
    @GET("ShopOnline/getPromotionChaodoi")
    fun getPromotionChaodoi(): Observable<PromotionStatus>


    //set_coupon
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getSetCoupon(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String,
        @Field("couponcode") couponcode: String
    ): Observable<SetCouponModel>


    //unset_coupon
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getUnsetCoupon(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String
    ): Observable<CouponCodeModel>

    //choose-shipping
    @Headers("Content-Type: application/json")
    @POST("choose-shipping")
    fun getChooseShipping(@Body chooseshipping: RequestBody): Observable<ChooseShipping>

    //CREATE CART
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getCreateCart(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("customerid") customerid: String
    ): Observable<CreateCartModel>


    //CouponCode
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getCouponCode(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String
    ): Observable<CouponCodeModel>


    // Add Product
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getAddProduct(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String,
        @Field("productid") productid: String,
        @Field("productid_child") productid_child: String,
        @Field("qty") qty: Int,
        @Field("option") option: String
    ): Observable<CartProductModel>

    // Load cart
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getLoadCart(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String
    ): Observable<LoadProductModel>


    //UpLoadProfile
    @Multipart
    @POST("uploadProfileImage")
    fun getUploadProfileImage(
        @Part("memberid") memberid: RequestBody,
        @Part fileupload: MultipartBody.Part?
    ): Observable<BaseUploadResponse>

    // Catalog
    @FormUrlEncoded
    @POST("catalogview/masterdatacatalogview")
    fun getCatalogView(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("categoryId") categoryId: String,
        @Field("pageNumber") pageNumber: Int
    ): Observable<CatalogViewModel>

    // CatalogSearch
    @FormUrlEncoded
    @POST("catalogview/masterdatacatalogview")
    fun getCatalogViewSearch(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("text") text: String,
        @Field("pageNumber") pageNumber: Int
    ): Observable<CatalogSearchViewModel>

    // ChaoDoiProduct
    @GET("raw-material")
    fun getChaodoiOrder(
        @Query(value = "secretkey") secretkey: String,
        @Query(value = "category_id") category_id: String
    ): Observable<ChaodoiMainModel>


    //Delete
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getDelete(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String,
        @Field("itemid") itemid: String
    ): Observable<LoadProductModel>

    //UpdateCart
    @FormUrlEncoded
    @POST("ordering/masterdataordering")
    fun getUpdateCart(
        @Field("secretkey") secretkey: String,
        @Field("status") status: String,
        @Field("cartid") cartid: String,
        @Field("itemid") itemid: String,
        @Field("qty") qty: Int
    ): Observable<LoadProductModel>


    // promotionList
    @GET("Promotion/getPromotion")
    fun getPromotion(
        @Query(value = "_language") language: Int,
        @Query(value = "page") page: Int
    ): Observable<PromotionMoreListModel>

    //Banner
    @GET("Banner/getBanner")
    fun getBanner(): Observable<BannerModel>

    /**
     * bannerId fills the path and language goes in the query; for example bannerId 12 with
     * language 1 requests Banner/getBannerById/12?_language=1. The reply reuses BannerModel, the
     * same type getBanner returns.
     */
    @GET("Banner/getBannerById/{bannerId}")
    fun getBannerById(
        @Path(value = "bannerId") bannerId: Int,
        @Query(value = "_language") language: Int
    ): Observable<BannerModel>

    // getNearList
    @GET("Store/getNear")
    fun getNear(
        @Query(value = "_language") language: Int,
        @Query(value = "memberid") memberid: Int,
        @Query(value = "latitude") latitude: String,
        @Query(value = "longitude") longitude: String,
        @Query(value = "keysearch") keySearch: String,
        @Query(value = "province") province: Int,
        @Query(value = "page") page: Int
    ): Observable<NearListModel>

    /**
     * Takes the same parameters as getNear without province and pages with page. Every parameter
     * is non-null, so all of them are always sent; an empty keySearch still goes out as keysearch=
     * with no value.
     */
    @GET("Store/getNewStore")
    fun getNewStore(
        @Query(value = "_language") language: Int,
        @Query(value = "memberid") memberid: Int,
        @Query(value = "latitude") latitude: String,
        @Query(value = "longitude") longitude: String,
        @Query(value = "keysearch") keySearch: String,
        @Query(value = "page") page: Int
    ): Observable<StoreListModel>

    /**
     * Same query as getNewStore minus page, so this lookup has no paging, yet it parses into the
     * same StoreListModel type.
     */
    @GET("Store/getRecoment")
    fun getRecommended(
        @Query(value = "_language") language: Int,
        @Query(value = "memberid") memberid: Int,
        @Query(value = "latitude") latitude: String,
        @Query(value = "longitude") longitude: String,
        @Query(value = "keysearch") keySearch: String
    ): Observable<StoreListModel>

    /**
     * Sends only the language query; for example language 2 requests Main/getProvince?_language=2
     * and parses the reply into ProvinceListModel.
     */
    @GET("Main/getProvince")
    fun getProvince(@Query(value = "_language") language: Int): Observable<ProvinceListModel>

    // GetFavoriteList
    @GET("Promotion/getFavouritPromotion/{memberId}")
    fun getFavouritPromotion(
        @Path(value = "memberId") memberId: Int,
        @Query(value = "_language") language: Int,
        @Query(value = "page") page: Int
    ): Observable<PromotionMoreListModel>

    //ChaodoiPromotion
    @GET("ShopOnline/getPromotion")
    fun getShopOnlinePromotion(
        @Query(value = "_language") language: Int,
        @Query(value = "page") page: Int
    ): Observable<ShopOnlinePromotionListModel>

    //DrinkRecipe
    @GET("ShopOnline/getDrinkrecipe")
    fun getDrinkRecipe(
        @Query(value = "_language") language: Int,
        @Query(value = "page") page: Int
    ): Observable<DrinkrecipeListModel>


}
