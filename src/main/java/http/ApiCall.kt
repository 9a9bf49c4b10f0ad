/*
 * Short name for a Retrofit call whose response body is Any.
 */
package http

import retrofit2.Call

typealias ApiCall = Call<Any>
