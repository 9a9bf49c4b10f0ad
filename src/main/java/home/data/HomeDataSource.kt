/*
 * Declares four fire-and-forget home requests; none returns a value to its caller.
 */
package home.data

interface HomeDataSource {
    fun fetchHomeData()
    fun fetchMemberData()
    fun collect(value: Boolean, id: Int, type: String)
    fun registerDeviceToken()
}
