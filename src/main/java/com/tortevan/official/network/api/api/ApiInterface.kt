/*
 * Declares the Retrofit service for the app's backend: account checks, token login and refresh,
 * registration with SMS codes, profile and password changes, recharge orders and Google Pay
 * verification, rent and space reservations, logs, advisories, collections and version checks.
 * Retrofit turns each annotated method into a request whose relative path is resolved against the
 * base URL set when the Retrofit instance is built; one method uses an absolute URL instead. Every
 * method returns an unexecuted Call, so nothing is sent until the caller runs execute() or
 * enqueue(). Headers are fixed per method, and the calls used before a user is logged in carry a
 * "No-Auth: true" header.
 */
package com.tortevan.official.network.api.api

import com.tortevan.official.network.api.dataModel.AddAdvisoryResponse
import com.tortevan.official.network.api.dataModel.AdvisoryDetailResponse
import com.tortevan.official.network.api.dataModel.AdvisoryListResponse
import com.tortevan.official.network.api.dataModel.AuthorizedUrl
import com.tortevan.official.network.api.dataModel.CancelActivityResponse
import com.tortevan.official.network.api.dataModel.CancelReservationResponse
import com.tortevan.official.network.api.dataModel.CheckAccountResponse
import com.tortevan.official.network.api.dataModel.CheckEmailResponse
import com.tortevan.official.network.api.dataModel.CollectionResponse
import com.tortevan.official.network.api.dataModel.ConnectedOrderResponse
import com.tortevan.official.network.api.dataModel.ConsumeLogResponse
import com.tortevan.official.network.api.dataModel.CreateOrderResponse
import com.tortevan.official.network.api.dataModel.DayResponse
import com.tortevan.official.network.api.dataModel.DeleteCollectionRequest
import com.tortevan.official.network.api.dataModel.DeviceResponse
import com.tortevan.official.network.api.dataModel.EditAvatarResponse
import com.tortevan.official.network.api.dataModel.EditProfileResponse
import com.tortevan.official.network.api.dataModel.EditPwdResponse
import com.tortevan.official.network.api.dataModel.ForgetPwdResponse
import com.tortevan.official.network.api.dataModel.ForgetPwdSmsResponse
import com.tortevan.official.network.api.dataModel.HomeDataResponse
import com.tortevan.official.network.api.dataModel.LoginResponse
import com.tortevan.official.network.api.dataModel.LogoutResponse
import com.tortevan.official.network.api.dataModel.MemberDataResponse
import com.tortevan.official.network.api.dataModel.MemberInfoResponse
import com.tortevan.official.network.api.dataModel.MonthResponse
import com.tortevan.official.network.api.dataModel.MyActivityDetailResponse
import com.tortevan.official.network.api.dataModel.MyActivityListResponse
import com.tortevan.official.network.api.dataModel.MyCollectionResponse
import com.tortevan.official.network.api.dataModel.MyLevelResponse
import com.tortevan.official.network.api.dataModel.PointLogResponse
import com.tortevan.official.network.api.dataModel.RechargeListResponse
import com.tortevan.official.network.api.dataModel.RechargeStatusResponse
import com.tortevan.official.network.api.dataModel.RefreshTokenResponse
import com.tortevan.official.network.api.dataModel.RegisterResponse
import com.tortevan.official.network.api.dataModel.RentDetailResponse
import com.tortevan.official.network.api.dataModel.RentListResponse
import com.tortevan.official.network.api.dataModel.ReservationDataRequest
import com.tortevan.official.network.api.dataModel.SeatResponse
import com.tortevan.official.network.api.dataModel.SmsResponse
import com.tortevan.official.network.api.dataModel.SocialLogin
import com.tortevan.official.network.api.dataModel.SocialRegisterResponse1
import com.tortevan.official.network.api.dataModel.SocialRegisterResponse2
import com.tortevan.official.network.api.dataModel.SpaceDetailResponse
import com.tortevan.official.network.api.dataModel.SpaceListResponse
import com.tortevan.official.network.api.dataModel.SubmitReservationResponse
import com.tortevan.official.network.api.dataModel.VerifyOrderResponse
import com.tortevan.official.network.api.dataModel.addDeviceResponse
import com.tortevan.official.network.api.dataModel.getVersionResponse
import com.tortevan.official.network.api.dataModel.updateVersionResponse

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit.create builds the implementation at runtime from these annotations, and annotation
 * order on a method does not matter. A returned Call can be run only once, so a retry needs
 * call.clone(). Methods with the same path but different parameter lists are separate requests,
 * not aliases.
 */
interface ApiInterface {

    /**
     * The username goes in the form body as username=<value>, URL-encoded by Retrofit, so a value
     * containing "&" or "=" still arrives as one field.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * The body is a single field, and the result type decides how the JSON reply is read.
     */
    @POST("app/check/username_registerd")
    fun checkAccount(
        @Field("username") username: String
    ): Call<CheckAccountResponse>

    /**
     * Because encoded is false, Retrofit percent-encodes realUri. For example, a URI containing
     * "?a=1&b=2" is sent as one real_uri parameter and is not split into extra query parameters.
     */
    @GET("app/authorize")
    fun getAuthorizedUrl(
        @Query(value = "real_uri", encoded = false) realUri: String
    ): Call<AuthorizedUrl>

    // 修改會員資料
    @PUT("app/member")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "device:android")
    @FormUrlEncoded
    fun editProfile(
        @Field("type") type: String,
        @Field("gender") gender: String?,
        @Field("birthday") birthday: String?,
        @Field("city") city: String?,
        @Field("isTaiwanese") isTaiwanese: Boolean?,
        @Field("phone") phone: String?,
        @Field("personalSite") personalSite: String?,
        @Field("penname") penname: String?
    ): Call<EditProfileResponse>

    // 變更密碼
    @PUT("app/change_pw")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "device:android")
    /**
     * This overload has no No-Auth header and needs the current password. It differs from the next
     * overload only by parameter count (three against four), which is how Kotlin picks between
     * them.
     */
    @FormUrlEncoded
    fun editPwd(
        @Field("password") password: String,
        @Field("old_password") oldPassword: String,
        @Query("language") language: String
    ): Call<EditPwdResponse>

    // 忘記密碼變更
    @PUT("app/change_pw")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "device:android",
            "No-Auth: true")
    /**
     * This overload is for the forgotten-password path. It sends mobile and sms_verify_code
     * instead of old_password, to the same PUT path, with No-Auth. It uses the same field names as
     * sendForgetPwdSms and forgetPwd.
     */
    @FormUrlEncoded
    fun editPwd(
        @Field("mobile") mobile: String,
        @Field("sms_verify_code") smsVerifyCode: String,
        @Field("password") password: String,
        @Query("language") language: String
    ): Call<EditPwdResponse>

    // 使用者登入
    @POST("token")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * All five values come from the caller, grant type included. refreshToken and the three social
     * logins POST to the same "token" path and are told apart only by grant_type and the
     * credential field each one sends.
     */
    @FormUrlEncoded
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String
    ): Call<LoginResponse>

    // 使用者登出
    @DELETE("token")
    @Headers("Accept: application/json")
    fun logout(): Call<LogoutResponse>

    // 會員註冊
    @POST("member")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "device:android",
            "No-Auth: true")
    /**
     * The account data goes in the form body, while language goes in the URL query. The
     * sms_verify_code field has the same name as the code field used by the other SMS-based calls
     * here.
     */
    @FormUrlEncoded
    fun register(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("email") email: String,
        @Field("mobile") mobile: String,
        @Field("sms_verify_code") smsVerifyCode: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("grant_type") grantType: String,
        @Query("language") language: String
    ): Call<RegisterResponse>

    // 重新取得 token
    @POST("token")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * grant_type, client_id and client_secret have Kotlin defaults that are filled in before
     * Retrofit builds the request. Since refreshToken is the last parameter after these defaults,
     * callers must pass it as a named argument, e.g. refreshToken(refreshToken = r), to leave the
     * others at their defaults.
     */
    @FormUrlEncoded
    fun refreshToken(
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientId: String = "2",
        @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
        @Field("refresh_token") refreshToken: String
    ): Call<RefreshTokenResponse>


    // 會員註冊簡訊
    @POST("app/register/sms")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "device: android",
            "No-Auth: true")
    @FormUrlEncoded
    fun sendSmsCode(
        @Field("mobile") mobile: String,
        @Query("language") language: String
    ): Call<SmsResponse>

    // 忘記密碼簡訊
    @POST("app/forget/sms")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * The mobile number is sent as a form field and language as a query parameter. The reply type
     * is separate from the registration SMS call's reply type.
     */
    @FormUrlEncoded
    fun sendForgetPwdSms(
        @Field("mobile") mobile: String,
        @Query("language") language: String
    ): Call<ForgetPwdSmsResponse>

    // 忘記密碼驗證簡訊
    @POST("app/forget/verify")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * This call sends only mobile and sms_verify_code, with no password. The password itself goes
     * through the No-Auth editPwd overload.
     */
    @FormUrlEncoded
    fun forgetPwd(
        @Field("mobile") mobile: String,
        @Field("sms_verify_code") smsVerifyCode: String
    ): Call<ForgetPwdResponse>

    // 檢查電子郵件是否註冊
    @POST("app/check/email_registerd")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * The email is sent form-encoded in a POST body, not as a GET query, so it does not appear in
     * the request URL.
     */
    @FormUrlEncoded
    fun checkEmail(
        @Field("email") email: String
    ): Call<CheckEmailResponse>

    /**
     * The only value sent is the language query parameter, e.g. language=en gives
     * app/rent/device?language=en. This call sets no Accept header, unlike the member and home
     * calls below it.
     */
    @GET("app/rent/device")
    @Headers("device:android")
    fun getDeviceList(
        @Query("language") language: String
    ): Call<DeviceResponse>

    // 會員資料
    @GET("app/home/member")
    @Headers("Accept: application/json")
    fun getMemberData(
        @Query("language") language: String
    ): Call<MemberDataResponse>

    // 座位資料
    @GET("app/rent/seat")
    @Headers("device:android")
    fun getSeatList(
        @Query("language") language: String
    ): Call<SeatResponse>

    // 首頁資料
    @GET("app/home")
    @Headers("Accept: application/json")
    fun getHomeData(
        @Query("language") language: String
    ): Call<HomeDataResponse>

    // 個人頁面資料
    @GET("app/member")
    @Headers("Accept: application/json")
    fun getMemberInfo(
        @Query("language") language: String
    ): Call<MemberInfoResponse>

    // 等級介紹
    @GET("app/rule")
    @Headers("Accept: application/json")
    fun getMyLevel(): Call<MyLevelResponse>

    // 變更個人大頭貼
    @Multipart
    @POST("app/member/avatar")
    @Headers("Accept: application/json",
            "device:android")
    fun editAvatar(
        @Part image: MultipartBody.Part
    ): Call<EditAvatarResponse>

    // 點數購買流程取得充值方案列表及金流
    @GET("app/recharge")
    @Headers("Accept: application/json",
            "device:android")
    /**
     * This is a plain GET with no parameters. The reply carries both the plan list and the payment
     * options that createOrder later chooses from by id.
     */
    fun getRechargeList(): Call<RechargeListResponse>

    // 建立購買訂單
    @POST("app/recharge")
    @Headers("Accept: application/json",
            "device:android")
    /**
     * The Int fields are sent as decimal text. For example, type 1, id 5 and payment 2 give the
     * body type=1&id=5&payment=2.
     */
    @FormUrlEncoded
    fun createOrder(
        @Field("type") type: Int,
        @Field("id") id: Int,
        @Field("payment") payment: Int
    ): Call<CreateOrderResponse>

    // 查訂單狀態
    @GET("recharge_status")
    fun getRechargeStatus(): Call<RechargeStatusResponse>

    // Google Pay 交易完成後核對訂單狀態
    @POST("app/recharge/google_pay")
    @Headers("Accept: application/json",
            "device:android")
    /**
     * All three values are plain strings in the form body: the payment token, the product id and
     * the order number. The backend's reply, read as VerifyOrderResponse, reports how the check
     * went.
     */
    @FormUrlEncoded
    fun verifyOrder(
        @Field("token") token: String,
        @Field("product_id") productId: String,
        @Field("order_no") orderNo: String
    ): Call<VerifyOrderResponse>

    /**
     * This POST sends one token to the record_token path and reads the reply as
     * ConnectedOrderResponse.
     */
    @POST("app/recharge/record_token")
    @Headers("Accept: application/json",
            "device:android")
    @FormUrlEncoded
    fun getConnectedOrder(
        @Field("token") token: String
    ): Call<ConnectedOrderResponse>

    /**
     * Every value is a query parameter, e.g. id=3, year, month and day, plus language. The numbers
     * are sent exactly as passed, with no conversion.
     */
    @GET("app/rent/day/data")
    @Headers("device:android")
    fun getDay(
        @Query("id") id: Int,
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("day") day: Int,
        @Query("language") language: String
    ): Call<DayResponse>

    /**
     * This has the same query shape as getDay without the day, so it asks for a whole month for
     * the given id.
     */
    @GET("app/rent/month/data")
    @Headers("device:android")
    fun getMonth(
        @Query("id") id: Int,
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("language") language: String
    ): Call<MonthResponse>

    // 送出預約與租借相關資料
    @POST("app/rent/apply")
    @Headers("device:android")
    fun submitReservation(
        @Body request: ReservationDataRequest
    ): Call<SubmitReservationResponse>

    // 我的預約及租借列表
    @GET("app/my/rent_list")
    @Headers("device:android")
    fun getRentList(
        @Query("language") language: String
    ): Call<RentListResponse>

    // 我的預約及租借詳細資料
    @GET("app/my/rent")
    @Headers("device:android")
    fun getRentDetail(
        @Query("id") id: Int,
        @Query("language") language: String
    ): Call<RentDetailResponse>

    // 取消預約
    @PUT("app/my/reserve_cancel")
    @Headers("device:android")
    fun cancelReservation(
        @Query("language") language: String,
        @Query("type") type: String,
        @Query("id") id: Int
    ): Call<CancelReservationResponse>

    // 取得使用者的空間服務申請列表資料.
    @GET("app/my/space_list")
    @Headers("device:android")
    fun getSpaceList(
        @Query("language") language: String
    ): Call<SpaceListResponse>

    // 取得使用者的活動列表資料.
    @GET("app/my/activity_list")
    @Headers("device:android")
    fun getMyActivityList(
        @Query("language") language: String
    ): Call<MyActivityListResponse>

    // 空間服務詳細資料
    @GET("app/my/space")
    @Headers("device:android")
    fun getSpaceDetail(
        @Query("id") id: Int,
        @Query("language") language: String
    ): Call<SpaceDetailResponse>

    // 空間服務與活動預約詳細資料
    @GET("app/my/activity")
    @Headers("device:android")
    fun getMyActivityDetail(
        @Query("type") type: Int,
        @Query("id") id: Int,
        @Query("language") language: String
    ): Call<MyActivityDetailResponse>

    // 取消預約空間服務與活動預約
    @Headers("device:android")
    @POST("app/my/activity_cancel")
    fun cancelActivity(
        @Query("type") type: Int,
        @Query("id") id: Int,
        @Query("language") language: String
    ): Call<CancelActivityResponse>

    // 取得點數異動資料及詳細
    @GET("app/my/point_logs")
    @Headers("device:android")
    fun getPointLog(
        @Query("start_at") startAt: String?,
        @Query("end_at") endAt: String?,
        @Query("language") language: String
    ): Call<PointLogResponse>

    // 取得消費記錄資料及詳細
    @GET("app/my/buy_logs")
    @Headers("device:android")
    fun getConsumeLog(
        @Query("start_at") startAt: String?,
        @Query("end_at") endAt: String?,
        @Query("language") language: String
    ): Call<ConsumeLogResponse>

    // 通知狀態
    @POST("app/firebase_token")
    @Headers("device:android")
    @FormUrlEncoded
    fun addDeviceToken(
        @Query("language") language: String,
        @Field("token") token: String,
        @Field("is_push") isPush: Boolean
    ): Call<addDeviceResponse>

    // 我的待辦事項
    @GET("app/my/advisory_list")
    @Headers("device:android")
    fun getAdvisoryList(
        @Query("language") language: String
    ): Call<AdvisoryListResponse>

    // 我的代辦事項詳細資料
    @GET("app/my/advisory")
    @Headers("device:android")
    fun getAdvisoryDetail(
        @Query("id") id: Int,
        @Query("language") language: String
    ): Call<AdvisoryDetailResponse>

    // 新增待辦事項
    @POST("app/advisory")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded")
    /**
     * Eight fields go in the form body and language in the query. way, user_type and type are Ints
     * sent as decimal text.
     */
    @FormUrlEncoded
    fun addAdvisory(
        @Field("way") way: Int,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("user_type") userType: Int,
        @Field("type") type: Int,
        @Field("content") content: String,
        @Field("time") time: String,
        @Field("time_period") timePeriod: String,
        @Query("language") language: String
    ): Call<AddAdvisoryResponse>

    // 我的收藏資料
    @GET("app/my/collect")
    @Headers("device:android")
    fun getMyCollection(
            @Query("language") language: String
    ): Call<MyCollectionResponse>

    /**
     * A single item is sent as the first element of an indexed collections array in the query
     * string. isCollected goes as "true" or "false".
     */
    @Headers("Accept: application/json",
            "device:android")
    /**
     * This PUT has no body. Both the item and the flag travel in the URL.
     */
    @PUT("app/collect")
    fun collect(
            @Query("language") language: String,
            @Query("isCollected") isCollected: Boolean,
            @Query("collections[0][id]") collectionId: Int,
            @Query("collections[0][type]") collectionType: String
    ): Call<CollectionResponse>

    /**
     * This uses the same PUT path as collect, but the items go in a JSON-style body serialized by
     * the Retrofit converter. That lets one request carry several items, while collect carries
     * only one.
     */
    @Headers("Accept: application/json",
            "device:android")
    @PUT("app/collect")
    fun deleteCollection(
            @Query("language") language: String,
            @Query("isCollected") isCollected: Boolean,
            @Body request: DeleteCollectionRequest
    ): Call<CollectionResponse>

    /**
     * type and version are sent as form fields in a PUT with No-Auth. The reply type here is
     * separate from the one getVersion reads.
     */
    @PUT("app/version/update")
    @Headers("No-Auth: true")
    @FormUrlEncoded
    fun updateVersion(
            @Field("type") type: String,
            @Field("version") version: String
    ): Call<updateVersionResponse>

    // 可更新的 App 版本資訊
    @GET("app/version/get")
    @Headers("No-Auth: true")
    fun getVersion(
            @Query("type") type: String
    ): Call<getVersionResponse>


    // Google 登入
    @POST("token")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    @FormUrlEncoded
    fun tcbGoogleLogin(
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String = "2",
            @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
            @Field("id_token") idToken: String
    ): Call<SocialLogin>

    // Facebook 登入
    @POST("token")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    @FormUrlEncoded
    fun tcbFacebookLogin(
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String = "2",
            @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
            @Field("code") code: String
    ): Call<SocialLogin>

    // Apple 登入
    @POST("token")
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "device:android",
            "No-Auth: true")
    @FormUrlEncoded
    fun tcbAppleLogin(
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String = "2",
            @Field("client_secret") clientSecret: String = "YOUR_CLIENT_SECRET",
            @Field("identity_code") identityCode: String,
            @Field("authorization_token") authorizationToken: String
    ): Call<SocialLogin>

    /**
     * An absolute URL in the annotation replaces the base URL. Returning ResponseBody skips the
     * JSON converter, so the caller gets the raw bytes and must close the body after reading it.
     */
    @GET("https://play.google.com/store/apps/details?id=com.tortevan.official")
    fun getGooglePlayStoreVersion() : Call<ResponseBody>

    /**
     * Seven form fields go to app/three with No-Auth, and none of them is email. This is the only
     * difference from socialRegister2, besides the reply type.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * Reuses the mobile and sms_verify_code field names from register, along with the client_id,
     * client_secret and grant_type trio from login.
     */
    @POST("app/three")
    fun socialRegister1(
        @Field("token") token :String,
        @Field("username") username :String,
        @Field("mobile") mobile :String,
        @Field("sms_verify_code") smsVerifyCode :String,
        @Field("client_id") clientId :String,
        @Field("client_secret") clientSecret :String,
        @Field("grant_type") grantType :String
    ): Call<SocialRegisterResponse1>

    /**
     * Same path and headers as socialRegister1, but with an added email field. Its reply is read
     * as SocialRegisterResponse2.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json",
            "Content-type: application/x-www-form-urlencoded",
            "No-Auth: true")
    /**
     * Because Kotlin overloads are not used here, the two variants have distinct names, and
     * callers choose by whether an email is available.
     */
    @POST("app/three")
    fun socialRegister2(
            @Field("token") token :String,
            @Field("username") username :String,
            @Field("email") email :String,
            @Field("mobile") mobile :String,
            @Field("sms_verify_code") smsVerifyCode :String,
            @Field("client_id") clientId :String,
            @Field("client_secret") clientSecret :String,
            @Field("grant_type") grantType :String
    ): Call<SocialRegisterResponse2>

}
