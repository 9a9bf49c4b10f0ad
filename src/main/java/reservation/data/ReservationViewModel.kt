/*
 * Holds UI state shared by the reservation screens. selectedItemLiveData and hoursLiveData belong
 * to the ViewModel itself. The result, device, seat, month and day LiveData are the repository's
 * own instances, so a repository setValue reaches observers of these fields directly.
 */
package reservation.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.DayResponse
import com.tortevan.official.network.api.dataModel.DeviceOrSeatItem
import com.tortevan.official.network.api.dataModel.DeviceResponse
import com.tortevan.official.network.api.dataModel.MonthResponse
import com.tortevan.official.network.api.dataModel.SeatResponse

// ViewModel
class ReservationViewModel(val repository: ReservationRepository) : ViewModel() {
    val selectedItemLiveData = MutableLiveData<DeviceOrSeatItem?>()
    val hoursLiveData = MutableLiveData<Int?>()

    /**
     * The cast makes construction fail with ClassCastException unless the repository is a
     * ReservationRepositoryImpl.
     */
    val resultLiveData: MutableLiveData<ApiResult?> = (repository as ReservationRepositoryImpl).resultLiveData
    val deviceLiveData: MutableLiveData<DeviceResponse?> = (repository as ReservationRepositoryImpl).deviceLiveData
    val seatLiveData: MutableLiveData<SeatResponse?> = (repository as ReservationRepositoryImpl).seatLiveData

    val monthLiveData: MutableLiveData<MonthResponse?> =
        (repository as ReservationRepositoryImpl).monthLiveData

    val dayLiveData: MutableLiveData<DayResponse?> = (repository as ReservationRepositoryImpl).dayLiveData
}
