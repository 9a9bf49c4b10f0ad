/*
 * Issues each request asynchronously through ApiClient with the device's language code and
 * publishes results into its LiveData fields, which ReservationViewModel exposes as the same
 * instances. Load calls store a response only when it is non-null with code 0, so an empty or
 * rejected response leaves the previous value in place; loadDay is the exception, since it clears
 * its value first. submitReservation and addAdvisory share resultLiveData. From onSuccess they
 * post an ApiResult, true or false, tagged with the operation name so observers can tell the two
 * apart.
 */
package reservation.data

import androidx.lifecycle.MutableLiveData
import app.locale.ApiClient
import app.locale.ResponseErrorCallback
import com.tortevan.official.network.api.dataModel.AddAdvisoryResponse
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.DayResponse
import com.tortevan.official.network.api.dataModel.DeviceResponse
import com.tortevan.official.network.api.dataModel.MonthResponse
import com.tortevan.official.network.api.dataModel.ReservationData
import com.tortevan.official.network.api.dataModel.ReservationDataRequest
import com.tortevan.official.network.api.dataModel.SeatResponse
import com.tortevan.official.network.api.dataModel.SubmitReservationResponse
import retrofit2.Call
import java.util.Locale

// Repository 实现类
class ReservationRepositoryImpl : ReservationRepository {
    /**
     * These are written with setValue inside enqueue callbacks, which relies on Retrofit
     * delivering those callbacks on the Android main thread; setValue from another thread throws.
     */
    val deviceLiveData = MutableLiveData<DeviceResponse?>()
    val seatLiveData = MutableLiveData<SeatResponse?>()
    val resultLiveData = MutableLiveData<ApiResult?>()
    val monthLiveData = MutableLiveData<MonthResponse?>()
    val dayLiveData = MutableLiveData<DayResponse?>()

    override fun loadDeviceList() {
        val lang: String = Locale.getDefault().getLanguage()
        ApiClient.api.getDeviceList(lang).enqueue(object : ResponseErrorCallback<DeviceResponse>() {
            override fun onSuccess(call: Call<DeviceResponse>, response: DeviceResponse?) {
                if (response != null && response.code == 0) {
                    deviceLiveData.setValue(response)
                }
            }
        })
    }

    override fun loadSeatList() {
        val lang: String = Locale.getDefault().getLanguage()
        ApiClient.api.getSeatList(lang).enqueue(object : ResponseErrorCallback<SeatResponse>() {
            override fun onSuccess(call: Call<SeatResponse>, response: SeatResponse?) {
                if (response != null && response.code == 0) {
                    seatLiveData.setValue(response)
                }
            }
        })
    }

    override fun loadDay(id: Int, year: Int, month: Int, day: Int) {
        // Cleared before the request so observers drop the previous day's schedule at once; if
        // this request is rejected, the value stays null rather than showing stale data.
        dayLiveData.setValue(null)
        val lang: String = Locale.getDefault().getLanguage()
        ApiClient.api.getDay(id, year, month, day, lang)
            .enqueue(object : ResponseErrorCallback<DayResponse>() {
                override fun onSuccess(call: Call<DayResponse>, response: DayResponse?) {
                    if (response != null && response.code == 0) {
                        dayLiveData.setValue(response)
                    }
                }
            })
    }

    override fun loadMonth(id: Int, year: Int, month: Int) {
        val lang: String = Locale.getDefault().getLanguage()
        ApiClient.api.getMonth(id, year, month, lang)
            .enqueue(object : ResponseErrorCallback<MonthResponse>() {
                override fun onSuccess(call: Call<MonthResponse>, response: MonthResponse?) {
                    if (response != null && response.code == 0) {
                        monthLiveData.setValue(response)
                    }
                }
            })
    }


    override fun submitReservation(
        type: String, id: Int, orderNote: String,
        reservations: List<ReservationData>
    ) {
        val data: ReservationDataRequest = ReservationDataRequest(
            type, id,
            orderNote, reservations
        )
        ApiClient.api.submitReservation(data).enqueue(object : ResponseErrorCallback<SubmitReservationResponse>() {
            override fun onSuccess(call: Call<SubmitReservationResponse>, response: SubmitReservationResponse?) {
                if (response != null && response.code == 0) {
                    // The tag lets observers of the shared resultLiveData know this result came
                    // from a reservation submit rather than an advisory.
                    resultLiveData.setValue(ApiResult(true, "submitReservation"))
                } else {
                    // A null body and a non-zero code both count as failure.
                    resultLiveData.setValue(ApiResult(false, "submitReservation"))
                }
            }
        })
    }

    override
    fun addAdvisory(way: Int, name: String, email: String, userType: Int, type: Int,
                     content: String, time: String, timePeriod: String) {


        // Only the language code is sent, for example "en" for an English locale, so region
        // variants are not distinguished.
        val language = Locale.getDefault().language


        ApiClient.api.addAdvisory(
            way, name, email, userType, type,
            content, time, timePeriod, language
        )
            .enqueue(object : ResponseErrorCallback<AddAdvisoryResponse>() {
                override fun onSuccess(call: Call<AddAdvisoryResponse>, response: AddAdvisoryResponse?) {
                    if (response != null && response.code == 0) {
                        resultLiveData.setValue(ApiResult(true, "addAdvisory"))

                    } else {
                        resultLiveData.setValue(ApiResult(false, "addAdvisory"))
                    }
                }
            })
    }
}
