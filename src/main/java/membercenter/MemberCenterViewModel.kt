/*
 * Exposes the repository's LiveData to the UI and adds one derived stream, filteredActivityList,
 * which combines the selected activity status with the latest activity list. Each exposed field is
 * the same object the repository writes, so repository callbacks reach observers directly. Each
 * field casts the repository to MemberCenterRepositoryImpl, so any other implementation throws
 * ClassCastException during construction. The action methods only forward to the repository, and
 * their outcomes arrive through result or memberInfo.
 */
package membercenter

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.DeleteCollectionData
import com.tortevan.official.network.api.dataModel.MyActivityListData
import com.tortevan.official.network.api.dataModel.MyActivityListResponse

/**
 * statusAll is -1 and means no status filter. It must stay declared before filteredActivityList,
 * which reads it, because Kotlin runs property initializers in declaration order.
 */
class MemberCenterViewModel(val repository: MemberCenterRepository) : ViewModel() {

    //全部
    private val statusAll = -1

    //會員資料
    val result  =(repository as MemberCenterRepositoryImpl).result
    val memberInfo = (repository as MemberCenterRepositoryImpl).memberInfo
    val avatar = (repository as MemberCenterRepositoryImpl).avatar

    //會員收藏
    val myCollection = (repository as MemberCenterRepositoryImpl).myCollection

    //會員等級
    val myLevel = (repository as MemberCenterRepositoryImpl).myLevel


    //租借資料清單
    val rentList = (repository as MemberCenterRepositoryImpl).rentList
    //租借資料內容
    val rentDetail = (repository as MemberCenterRepositoryImpl).rentDetail

    //諮詢資料清單
    val advisoryList = (repository as MemberCenterRepositoryImpl).advisoryList
    //諮詢資料內容
    val advisoryDetail = (repository as MemberCenterRepositoryImpl).advisoryDetail


    //我的場域資料
    val spaceList = (repository as MemberCenterRepositoryImpl).spaceList
    val spaceDetail = (repository as MemberCenterRepositoryImpl).spaceDetail

    //我的活動資料
    val myActivityList = (repository as MemberCenterRepositoryImpl).myActivityList
    /**
     * Setting a status value here makes filteredActivityList show only items with that status.
     */
    val activityStatus = (repository as MemberCenterRepositoryImpl).activityStatus
    val myActivityDetail = (repository as MemberCenterRepositoryImpl).myActivityDetail

    //我的點數歷程
    val pointLog = (repository as MemberCenterRepositoryImpl).pointLog

    //訂單紀錄
    val consumeLog = (repository as MemberCenterRepositoryImpl).consumeLog


    // Activity list filtered by the selected status; recomputed when either the status or the list changes
    val filteredActivityList = object : MediatorLiveData<MyActivityListResponse>() {

         // latestStatus starts as statusAll and unfilteredResponse as null, so every emission is
         // null until a list arrives.
         var latestStatus = statusAll
         var unfilteredResponse : MyActivityListResponse? =  null

        // addSource only subscribes while the mediator has active observers. When one appears,
        // both sources deliver their current values, so the filter runs at once with whatever
        // status and list exist.
        init {
            super.addSource(
                activityStatus, FilterSourceObserver(
                    this,
                    0
                )
            )
            super.addSource(
                myActivityList, FilterSourceObserver(
                    this,
                    1
                )
            )
        }

        // In each of the four categories, keeps the items whose status equals the given one;
        // statusAll keeps everything, including items with a null status. Example: lecture
        // statuses [1, 2, null] with status 2 leave one lecture, and with -1 all three stay.
        // Returns null when no list has arrived yet.
        fun filterByStatus(status: Int, value: MyActivityListResponse?): MyActivityListResponse? {
            if(value == null) return null

            val lecture = value.data.lecture.filter { myActivityListData: MyActivityListData ->
                if (status != statusAll) {
                    myActivityListData.status != null && myActivityListData.status == status
                } else {
                    true
                }
            }
            val exhibition = value.data.exhibition.filter { myActivityListData: MyActivityListData ->
                if (status != statusAll) {
                    myActivityListData.status != null && myActivityListData.status == status
                } else {
                    true
                }
            }
            val course = value.data.course.filter { myActivityListData: MyActivityListData ->
                if (status != statusAll) {
                    myActivityListData.status != null && myActivityListData.status == status
                } else {
                    true
                }
            }
            val matchmaking = value. data.matchmaking.filter { myActivityListData: MyActivityListData ->
                if (status != statusAll) {
                    myActivityListData.status != null && myActivityListData.status == status
                } else {
                    true
                }
            }
            // Builds a new response with copy, so the unfiltered list in unfilteredResponse keeps
            // all its items for later status changes.
            val myActivity=  value.copy(
                data = value.data.copy(
                    course = course,
                    exhibition = exhibition,
                    lecture = lecture,
                    matchmaking = matchmaking,
                )
            )
            return   myActivity
        }

        // source tells which input fired: 0 for activityStatus and 1 for myActivityList. As an
        // inner class it writes the enclosing mediator's latestStatus and unfilteredResponse.
        inner class FilterSourceObserver(
            private val filteredLiveData: MediatorLiveData<MyActivityListResponse>,
            private val source: Int
        ) : Observer<Any?> {

            override fun onChanged(value: Any?) {
                // Null values are ignored entirely, leaving both stored inputs and the current
                // filtered value as they were.
                if (value != null) {
                    when (source) {
                        0 -> {
                            latestStatus =
                                value as Int
                        }
                        1 -> {
                            unfilteredResponse = value as MyActivityListResponse
                        }
                    }
                    // Recomputes from both stored inputs whichever one changed, so a status change
                    // refilters the last list without a new request.
                    filteredLiveData.setValue(
                        filterByStatus(
                            latestStatus,
                            unfilteredResponse
                        )
                    )
                }
            }


        }
    }

    /**
     * Runs after filteredActivityList is built. It sets the repository's activityStatus field back
     * to statusAll each time a view model is created.
     */
    init {
        activityStatus.setValue(statusAll)
    }

    /**
     * Forwards eight arguments, so penname takes the interface default of null and no pen name is
     * sent. updateProfile is the method that passes creatorName.
     */
    fun editProfile(path: String,
                        type: String ,
                        gender:String? = null,
                        birthday:String? = null ,
                        city:String? =null,
                        isTaiwanese: Boolean? =null,
                        phone:String? =null,
                        personalSite:String? =null
    ) {
        repository.editProfile(path, type, gender, birthday, city, isTaiwanese,phone, personalSite)
    }

    /**
     * Updates the member's "userData" or "creatorData"; only the values given are sent, and a
     * success reloads memberInfo.
     */
    fun updateProfile(token: String,
                      type: String,
                      gender: String? = null,
                      birthday: String? = null,
                      city: String? = null,
                      isOriginCountry: Boolean? = null,
                      phone: String? = null,
                      personalSiteLink: String? = null,
                      creatorName: String? = null
    ) {
        repository.editProfile(token, type, gender, birthday, city, isOriginCountry, phone, personalSiteLink, creatorName)
    }

    /**
     * The outcome arrives on result tagged "cancelReservation".
     */
    fun cancelReservation(formID:String, activityId:Int) {
        repository.cancelReservation(formID, activityId)
    }

    /**
     * The outcome arrives on result tagged "deleteCollection". The list is non-null here, though
     * the repository also accepts null.
     */
    fun deleteCollection(value: List<DeleteCollectionData>) {
        repository.deleteCollection(value)
    }

}
