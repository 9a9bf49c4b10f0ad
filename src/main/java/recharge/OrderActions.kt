package recharge

/**
 * Calls return nothing; the implementation delivers outcomes asynchronously.
 */
interface OrderActions {
    fun verifyOrder2(token: String, productId: String, orderNo: String, checking: Boolean)
    fun getConnectedOrder2(orderNo: String, productId: String)
    fun createOrder2(productId: Int, type: Int)
}
