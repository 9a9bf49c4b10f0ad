/*
 * Queues calls awaiting a token refresh; a blank authHeader means none is running.
 */
package app.locale

import retrofit2.Call

object PendingRequests {
    val pendingCalls = mutableListOf<Pair<Call<Any>, ResponseErrorCallback<Any>>>()

    var authHeader = ""
}
