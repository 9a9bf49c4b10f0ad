/*
 * Wraps four calls on ApiClient.api and publishes their results through LiveData fields that
 * HomeViewModel exposes to observers. Each method reads the default locale's language at call time
 * and enqueues its request. On the callback's success path it then checks the response code, where
 * 0 counts as success. The two fetch methods post only a successful response and leave their field
 * untouched otherwise, while collect and registerDeviceToken post a success or failure result
 * either way. Results arrive through postValue, so they are delivered on the main thread, and only
 * the latest of several quick posts may reach an observer.
 */
package home.data

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import com.tortevan.official.Application
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.CollectionResponse
import com.tortevan.official.network.api.dataModel.HomeCollectResult
import com.tortevan.official.network.api.dataModel.HomeDataResponse
import com.tortevan.official.network.api.dataModel.MemberDataResponse
import com.tortevan.official.network.api.dataModel.addDeviceResponse
import retrofit2.Call
import java.util.Locale

class HomeDataRepository : HomeDataSource {

    /**
     * Receives ApiResult values tagged "fcmToken" from registerDeviceToken.
     */
    val tokenResult = MutableLiveData<ApiResult>()
    val homeData = MutableLiveData<HomeDataResponse>()
    val memberData = MutableLiveData<MemberDataResponse>()
    /**
     * Each value carries the type and id passed to collect, so an observer can tell which item the
     * result belongs to.
     */
    val collectResult = MutableLiveData<HomeCollectResult>()
    val messageData = MutableLiveData<String>()
    val loadingState = MutableLiveData<Boolean>()

    override fun fetchHomeData() {
        val lang = Locale.getDefault().language
        ApiClient.api.getHomeData(lang).enqueue(object : ResponseErrorCallback<HomeDataResponse>() {
            override fun onSuccess(call: Call<HomeDataResponse>, response: HomeDataResponse?) {
                val obj = response as HomeDataResponse?
                if (obj != null && obj.code == 0) {
                    homeData.postValue(obj)
                }
            }
        })
    }

    override fun fetchMemberData() {
        val lang = Locale.getDefault().language
        ApiClient.api.getMemberData(lang).enqueue(object : ResponseErrorCallback<MemberDataResponse>() {
            override fun onSuccess(call: Call<MemberDataResponse>, response: MemberDataResponse?) {
                val obj = response as MemberDataResponse?
                if (obj != null && obj.code == 0) {
                    memberData.postValue(obj)
                }
            }
        })
    }

    override fun collect(value: Boolean, id: Int, type: String) {
        val lang = Locale.getDefault().language
        ApiClient.api.collect(lang, value, id, type).enqueue(object : ResponseErrorCallback<CollectionResponse>() {
            override fun onSuccess(call: Call<CollectionResponse>, response: CollectionResponse?) {
                val obj = response as CollectionResponse?
                if (obj != null && obj.code == 0) {
                    // The "collect" tag and the original type and id are posted back; the
                    // requested value itself is not echoed.
                    collectResult.postValue(HomeCollectResult(type, id, ApiResult(true, "collect")))
                } else {
                    collectResult.postValue(HomeCollectResult(type, id, ApiResult(false, "collect")))
                }
            }
        })
    }

    /**
     * Sends the device token that TokenSuccessListener keeps in Application.deviceToken, as read at
     * call time, even if it is empty.
     */
    override fun registerDeviceToken() {
        val lang = Locale.getDefault().language
        val deviceToken = Application.deviceToken
        ApiClient.api.addDeviceToken(lang, deviceToken, true).enqueue(object : ResponseErrorCallback<addDeviceResponse>() {
            override fun onSuccess(call: Call<addDeviceResponse>, response: addDeviceResponse?) {
                val obj = response as addDeviceResponse?
                if (obj != null && obj.code == 0) {
                    tokenResult.postValue(ApiResult(true, "fcmToken"))
                } else {
                    tokenResult.postValue(ApiResult(false, "fcmToken"))
                }
            }
        })
    }
}
