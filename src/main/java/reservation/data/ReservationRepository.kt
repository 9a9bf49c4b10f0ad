package reservation.data

import com.tortevan.official.network.api.dataModel.ReservationData

// 定义数据操作接口，负责网络请求
interface ReservationRepository {
    fun loadDeviceList()
    fun loadDay(reqInt: Int, reqInt2: Int, reqInt3: Int, reqInt4: Int)
    fun submitReservation2(reqString: String, reqInt: Int, reqString2: String, reservations: List<ReservationData>)
    fun loadSeatList()
    fun addAdvisory2(reqInt: Int, reqString: String, reqString2: String, reqInt2: Int, reqInt3: Int, reqString3: String, reqString4: String, reqString5: String)
    fun loadMonth(reqInt: Int, reqInt2: Int, reqInt3: Int)
}
