/*
 * Implements the member-center repository by sending each request through ApiClient.api and
 * turning the reply into LiveData updates that view models observe. Each method builds a call,
 * usually with the device's language code, and enqueues it. In onSuccess it casts the untyped data
 * to its response type and checks code == 0. Loads publish a successful response to their own
 * LiveData field and leave it untouched otherwise. logout, cancelReservation, cancelActivity and
 * deleteCollection all report through the shared result field, told apart by an operation name,
 * and editProfile chains into loadMemberInfo on success.
 */
package membercenter

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import app.locale.enqueue
import com.tortevan.official.network.api.dataModel.AdvisoryDetailResponse
import com.tortevan.official.network.api.dataModel.AdvisoryListResponse
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.CancelActivityResponse
import com.tortevan.official.network.api.dataModel.CancelReservationResponse
import com.tortevan.official.network.api.dataModel.CollectionResponse
import com.tortevan.official.network.api.dataModel.ConsumeLogResponse
import com.tortevan.official.network.api.dataModel.DeleteCollectionData
import com.tortevan.official.network.api.dataModel.DeleteCollectionRequest
import com.tortevan.official.network.api.dataModel.EditAvatarResponse
import com.tortevan.official.network.api.dataModel.EditProfileResponse
import com.tortevan.official.network.api.dataModel.LogoutResponse
import com.tortevan.official.network.api.dataModel.MemberInfoResponse
import com.tortevan.official.network.api.dataModel.MyActivityDetailResponse
import com.tortevan.official.network.api.dataModel.MyActivityListResponse
import com.tortevan.official.network.api.dataModel.MyCollectionResponse
import com.tortevan.official.network.api.dataModel.MyLevelResponse
import com.tortevan.official.network.api.dataModel.PointLogResponse
import com.tortevan.official.network.api.dataModel.RentDetailResponse
import com.tortevan.official.network.api.dataModel.RentListResponse
import com.tortevan.official.network.api.dataModel.SpaceDetailData
import com.tortevan.official.network.api.dataModel.SpaceDetailResponse
import com.tortevan.official.network.api.dataModel.SpaceListData
import com.tortevan.official.network.api.dataModel.SpaceListResponse
import java.util.Locale
import okhttp3.MultipartBody
import http.ApiCall

/**
 * Holds no state besides its LiveData fields. Each field keeps its last value until another
 * successful reply replaces it, so observers that subscribe later still get the most recent data.
 */
class MemberCenterRepositoryImpl : MemberCenterRepository {

    /**
     * Shared outcome channel for the four action calls. Each posts ApiResult(true, name) on code 0
     * and ApiResult(false, name) on any other code or a null reply, where name is the method's own
     * name such as "logout". Observers must check the name because a later action overwrites an
     * earlier one.
     */
    val result  = MutableLiveData<ApiResult>()

    //會員資料
    val memberInfo = MutableLiveData<MemberInfoResponse>()
    /**
     * Receives only the avatar string from a successful editAvatar reply, not the full member
     * info, so memberInfo keeps the old avatar until loadMemberInfo runs again.
     */
    val avatar = MutableLiveData<String>()

    //會員收藏
    val myCollection = MutableLiveData<MyCollectionResponse>()
    //會員等級
    val myLevel = MutableLiveData<MyLevelResponse>()

    //租借資料清單
    val rentList = MutableLiveData<RentListResponse>()

    //租借資料內容
    val rentDetail = MutableLiveData<RentDetailResponse>()

    //諮詢資料清單
    val advisoryList = MutableLiveData<AdvisoryListResponse>()

    //諮詢資料內容
    val advisoryDetail = MutableLiveData<AdvisoryDetailResponse>()

    //我的場域資料
    val spaceList = MutableLiveData<List<SpaceListData>>()
    /**
     * Unlike most fields, spaceList and spaceDetail hold the unwrapped data of their responses
     * rather than the whole response object.
     */
    val spaceDetail = MutableLiveData<SpaceDetailData>()

    //我的活動資料
    val myActivityList = MutableLiveData<MyActivityListResponse>()
    /**
     * No method of this class writes activityStatus. The view model seeds it with -1 and its
     * status filter reads it as the selected status.
     */
    val activityStatus = MutableLiveData<Int>()
    /**
     * Holds the detail of whichever activity was loaded last. A new request that fails leaves the
     * previous activity's detail here.
     */
    val myActivityDetail = MutableLiveData<MyActivityDetailResponse>()
    //我的點數歷程
    val pointLog = MutableLiveData<PointLogResponse>()
    //訂單紀錄
    val consumeLog = MutableLiveData<ConsumeLogResponse>()


    /**
     * Sends no language code, unlike most calls here. A null reply and a nonzero code both count
     * as failure.
     */
    override fun logout() {
        ApiClient.api.logout().enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    // The as cast only tolerates null. A non-null data of another type throws
                    // ClassCastException; the same holds for every cast in this class.
                    val logoutResponse = data as LogoutResponse?
                    if(logoutResponse != null && logoutResponse.code == 0){
                        result.setValue(ApiResult(true,"logout"))
                    }else {
                        result.setValue(ApiResult(false,"logout"))
                    }
                }
            }
        )
    }

    /**
     * Sends the language code first, then the form ID and activity ID; this order must match the
     * api declaration.
     */
    override fun cancelReservation(formID: String, activityId: Int) {
        // Locale.getDefault().language gives an ISO 639 code, e.g. "zh" on a Chinese-language
        // device or "en" for English. It is read on each call, so a language change applies to the
        // next request.
        val lc = Locale.getDefault().language

        ApiClient.api.cancelReservation(lc, formID, activityId).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as CancelReservationResponse?
                    if(response != null && response.code == 0){
                        result.setValue(ApiResult(true,"cancelReservation"))
                    }else {
                        result.setValue(ApiResult(false,"cancelReservation"))
                    }
                }
            }
        )
    }

    /**
     * Passes activityId and activityType before the language code. On a nonzero code
     * myActivityDetail is not touched.
     */
    override fun loadMyActivityDetail(activityId: Int, activityType: Int) {
        val lc = Locale.getDefault().language

        ApiClient.api.getMyActivityDetail(activityId, activityType, lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as MyActivityDetailResponse?
                    if(response != null && response.code == 0){
                        myActivityDetail.setValue(response)
                    }
                }
            }
        )
    }

    /**
     * Publishes the full, unfiltered list. The view model's filteredActivityList picks up each new
     * value and reapplies the selected status.
     */
    override fun loadMyActivityList() {
        val lc = Locale.getDefault().language

        ApiClient.api.getMyActivityList(lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as MyActivityListResponse?
                    if(response != null && response.code == 0){
                        myActivityList.setValue(response)
                    }
                }
            }
        )
    }
    /**
     * Publishes response.data rather than the response, so observers of spaceDetail never see the
     * code field.
     */
    override fun loadSpaceDetail(activityId: Int) {
        val lc = Locale.getDefault().language

        ApiClient.api.getSpaceDetail(activityId,lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as SpaceDetailResponse?
                    if(response != null && response.code == 0){
                        spaceDetail.setValue(response.data)
                    }
                }
            }
        )
    }

    /**
     * Same flow as loadSpaceDetail, again storing only response.data in spaceList.
     */
    override fun loadSpaceList() {

        val lc = Locale.getDefault().language

        ApiClient.api.getSpaceList(lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as SpaceListResponse?
                    if(response != null && response.code == 0){
                        spaceList.setValue(response.data)
                    }
                }
            }
        )
    }
    /**
     * Publishes the whole AdvisoryDetailResponse on code 0. id goes before the language code.
     */
    override fun loadAdvisoryDetail(id: Int) {
        val lc = Locale.getDefault().language
        ApiClient.api.getAdvisoryDetail(id,lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as AdvisoryDetailResponse?
                    if(response != null && response.code == 0){
                        advisoryDetail.setValue(response)
                    }
                }
            }
        )
    }
    /**
     * Publishes the whole list response; a failed reload keeps the previous list.
     */
    override fun loadAdvisoryList() {
        val lc = Locale.getDefault().language

        ApiClient.api.getAdvisoryList(lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as AdvisoryListResponse?
                    if(response != null && response.code == 0){
                        advisoryList.setValue(response)
                    }
                }
            }
        )
    }
    /**
     * Same pattern as loadAdvisoryDetail, for the rent detail identified by id.
     */
    override fun loadRentDetail(id: Int) {
        val lc = Locale.getDefault().language
        ApiClient.api.getRentDetail(id,lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as RentDetailResponse?
                    if(response != null && response.code == 0){
                        rentDetail.setValue(response)
                    }
                }
            }
        )
    }
    /**
     * On code 0 the new list replaces rentList wholesale.
     */
    override fun loadRentList() {
        val lc = Locale.getDefault().language

        ApiClient.api.getRentList(lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as RentListResponse?
                    if(response != null && response.code == 0){
                        rentList.setValue(response)
                    }
                }
            }
        )
    }

    /**
     * deleteCollection does not call this, so myCollection keeps deleted items until this runs
     * again.
     */
    override fun loadMyCollection() {
        val lc = Locale.getDefault().language

        ApiClient.api.getMyCollection(lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as MyCollectionResponse?
                    if(response != null && response.code == 0){
                        myCollection.setValue(response)
                    }
                }
            }
        )

    }

    /**
     * Wraps the list in DeleteCollectionRequest and sends it with the language code and a fixed
     * false argument. Success is judged only by the reply code and reported as "deleteCollection"
     * on result.
     */
    override fun deleteCollection(collection: List<DeleteCollectionData>?) {
        // A null list is sent as an empty one.
        val deleteCollection = DeleteCollectionRequest(collection.orEmpty())
        val lc = Locale.getDefault().language
        ApiClient.api.deleteCollection(lc, false,deleteCollection).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as CollectionResponse?
                    if(response != null && response.code == 0){
                        result.setValue(ApiResult(true,"deleteCollection"))
                    }else {
                        result.setValue(ApiResult(false,"deleteCollection"))
                    }
                }

            }
        )
    }

    /**
     * Argument order here is ID, type, language, unlike cancelReservation, which leads with the
     * language. The outcome is reported through result as "cancelActivity".
     */
    override fun cancelActivity(activityID:Int, activityType:Int) {
        val lc = Locale.getDefault().language

        ApiClient.api.cancelActivity(activityID, activityType, lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as CancelActivityResponse?
                    if(response != null && response.code == 0){
                        result.setValue(ApiResult(true,"cancelActivity"))
                    }else {
                        result.setValue(ApiResult(false,"cancelActivity"))
                    }
                }
            }
        )
    }

    /**
     * Like logout, sends no language code; a successful reply replaces myLevel.
     */
    override fun getMyLevel() {
        ApiClient.api.getMyLevel().enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val myLevelResponse = data as MyLevelResponse?
                    if(myLevelResponse != null && myLevelResponse.code == 0){
                        myLevel.setValue(myLevelResponse)
                    }
                }
            }
        )
    }



    /**
     * Also called by editProfile after a successful edit, so memberInfo is refreshed both on
     * demand and after profile changes.
     */
    override fun loadMemberInfo() {
        val lc = Locale.getDefault().language

        ApiClient.api.getMemberInfo(lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val profileResponse = data as MemberInfoResponse?
                    if(profileResponse != null && profileResponse.code == 0){
                        memberInfo.setValue(profileResponse)
                    }
                }
            }
        )
    }
    /**
     * Only the multipart image is sent. On code 0 the reply's data.avatar string goes to avatar,
     * and result is not touched either way.
     */
    override fun editAvatar(path: String, image: MultipartBody.Part) {
        ApiClient.api.editAvatar(image).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val editAvatarResponse = data as EditAvatarResponse?
                    if(editAvatarResponse != null && editAvatarResponse.code == 0){

                        avatar.setValue(editAvatarResponse.data.avatar)
                    }
                }
            }
        )
    }
    /**
     * Each value goes to the form field of its name; a null one is left out of the request.
     */
    override fun editProfile(path: String,
                              type: String ,
                              gender:String? ,
                              birthday:String? ,
                              city:String? ,
                              isTaiwanese: Boolean? ,
                              phone:String? ,
                              personalSite:String? ,
                              penname:String?
    ) {

        // Argument order must match the api method. Most of these are String?, so swapping two of
        // them would still compile.
        ApiClient.api.editProfile(type,gender,birthday,city,isTaiwanese,phone,personalSite,penname).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val editProfileResponse = data as EditProfileResponse?
                    if(editProfileResponse != null && editProfileResponse.code == 0){
                        // A second request, not the edit reply, updates memberInfo. If the edit
                        // succeeds but this reload fails, memberInfo keeps its old value and
                        // nothing reports the edit on result.
                        loadMemberInfo()
                    }
                }
            }
        )
    }

    /**
     * type and page pass through unchanged, including null. Each reply replaces pointLog
     * wholesale, so successive pages are not appended here.
     */
    override fun loadPointLog(type: String?, page: String?) {
        val lc = Locale.getDefault().language

        ApiClient.api.getPointLog(type, page, lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as PointLogResponse?
                    if(response != null && response.code == 0){
                        pointLog.setValue(response)
                    }
                }
            }
        )
    }

    /**
     * Same as loadPointLog with orderType in place of type; each reply replaces consumeLog.
     */
    override fun loadConsumeLog(orderType: String?, page: String?) {
        val lc = Locale.getDefault().language

        ApiClient.api.getConsumeLog(orderType, page, lc).enqueue(
            object :ResponseErrorCallback<Any>(){
                override fun onSuccess(call: ApiCall, data: Any?) {
                    val response = data as ConsumeLogResponse?
                    if(response != null && response.code == 0){
                        consumeLog.setValue(response)
                    }
                }
            }
        )
    }

}
