package app.locale

import androidx.core.content.ContextCompat
import app.common.AppPrefs
import app.gson.GsonConverterFactory
import com.google.gson.Gson
import com.tortevan.official.Application
import com.tortevan.official.R
import com.tortevan.official.network.api.api.ApiInterface
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The backend's API, at the address of the api_base_url string. Each request carries the stored
 * access token, except the ones ApiInterface marks with a No-Auth header.
 */
object ApiClient {
    val api: ApiInterface by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            if (chain.request().header("No-Auth") != null) request.removeHeader("No-Auth")
            else request.header("Authorization", "Bearer ${AppPrefs.preferences.getString("access_token", "") ?: ""}")
            chain.proceed(request.build())
        }.build()
        Retrofit.Builder()
            .baseUrl(Application.instance.getString(R.string.api_base_url))
            .client(client)
            // answers come on the main thread, where the callbacks set LiveData values (Retrofit
            // does this by itself only where it detects an Android runtime)
            .callbackExecutor(ContextCompat.getMainExecutor(Application.instance))
            .addConverterFactory(GsonConverterFactory(Gson()))
            .build()
            .create(ApiInterface::class.java)
    }
}
