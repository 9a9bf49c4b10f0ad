/*
 * Declares the reservation network calls; none returns a value, so callers read results from where
 * the implementation publishes them, as ReservationRepositoryImpl does through LiveData.
 */
package reservation.data

import com.tortevan.official.network.api.dataModel.ReservationData

// 定义数据操作接口，负责网络请求
interface ReservationRepository {
    fun loadDeviceList()
    fun loadDay(id: Int, year: Int, month: Int, day: Int)
    fun submitReservation(type: String, id: Int, orderNote: String, reservations: List<ReservationData>)
    fun loadSeatList()
    fun addAdvisory(way: Int, name: String, email: String, userType: Int, type: Int, content: String, time: String, timePeriod: String)
    fun loadMonth(id: Int, year: Int, month: Int)
}
