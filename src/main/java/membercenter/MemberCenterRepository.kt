/*
 * Declares the member-center operations a caller can start: loading lists and details, cancelling
 * reservations and activities, editing avatar and profile, logging out and deleting collections.
 * Every method returns Unit, so results reach callers some other way, which the implementation
 * does through LiveData fields.
 */
package membercenter

import com.tortevan.official.network.api.dataModel.DeleteCollectionData
import okhttp3.MultipartBody

interface MemberCenterRepository {
    fun loadMyCollection()
    fun getMyLevel()
    fun loadRentList()
    fun loadRentDetail(id:Int)
    fun loadAdvisoryList()
    fun loadAdvisoryDetail(id:Int)
    fun loadSpaceList()
    fun loadSpaceDetail(id:Int)
    fun loadMyActivityList()
    fun loadMyActivityDetail(activityId:Int, activityType:Int)
    fun cancelReservation(formID:String, activityId:Int)
    fun loadMemberInfo()
    fun editAvatar(path: String, image: MultipartBody.Part)
    /**
     * Only path and type are required. Overrides take these null defaults when they are called
     * through this interface.
     */
    fun editProfile(path: String,
                    type: String ,
                    gender:String? = null,
                    birthday:String? = null,
                    city:String? = null,
                    isTaiwanese: Boolean? = null,
                    phone:String? = null,
                    personalSite:String? = null,
                    penname:String? = null
    )
    fun logout()
    fun loadPointLog(type:String?, page:String?)
    fun loadConsumeLog(orderType:String?, page:String?)
    fun deleteCollection(collection: List<DeleteCollectionData>?)
    fun cancelActivity(activityID:Int, activityType:Int)

}
