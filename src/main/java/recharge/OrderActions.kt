/*
 * Order operations the recharge view model calls through; RechargeRepository implements all three.
 */
package recharge

interface OrderActions {
    fun verifyOrder(token: String, productId: String, orderNo: String, checking: Boolean)
    fun getConnectedOrder(token: String, productId: String)
    fun createOrder(type: Int, id: Int)
}
