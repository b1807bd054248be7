/*
 * Builds the HTTP stack: OkHttp clients with timeouts and interceptor lists, a base Retrofit with
 * Gson and RxJava adapters, and service interfaces derived from it via newBuilder. Each Retrofit
 * here routes its client through apiHostClient, so one system property can redirect them. The
 * interceptor from providesInterceptors adds user agent, language, token and device id headers,
 * and posts UnauthorizedEvent on a 401 to a request that carried a token. Derived clients and
 * Retrofits are built from copies, so settings applied to them leave the source unchanged.
 */
package app.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.device.acceptLanguage
import app.device.userAgent
import app.events.UnauthorizedEvent
import app.json.toJson
import app.network.api.AuthService
import app.network.api.DeviceDataService
import app.network.api.FormService
import app.network.api.MessagingService
import app.network.api.FenvoVioService
import app.network.api.GalsatiaService
import app.network.api.WeatherService
import app.itinerary5.LocaleProvider
import app.prefs.PreferencesStore
import logging.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import galsatia.pgs.com.galsatia.components.network.retrofit.Networking
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import java.util.concurrent.TimeUnit.SECONDS

object NetworkModule {
    /**
     * Uses the shared Retrofit unchanged, so calls get its base URL, Gson converter and
     * host-override client.
     */
    fun authApi(retrofit: retrofit2.Retrofit): FenvoVioService = retrofit.create(FenvoVioService::class.java)

    /**
     * The base URL drops the trailing api segment of retrofit()'s, and the given client is wrapped
     * again for the host override.
     */
    fun loginApi(retrofit: retrofit2.Retrofit, okHttpClient: okhttp3.OkHttpClient): AuthService {
        return retrofit.newBuilder()
            .client(apiHostClient(okHttpClient))
            .baseUrl("https://api.tripapp.example/v3/")
            .build()
            .create(AuthService::class.java)
    }

    fun createAccountApi(retrofit: retrofit2.Retrofit): DeviceDataService = retrofit.create(DeviceDataService::class.java)

    /**
     * Keeps retrofit's base URL and converters but swaps in the given client, wrapped for the host
     * override; mapApi does the same.
     */
    fun tripApi(okHttpClient: okhttp3.OkHttpClient, retrofit: retrofit2.Retrofit): GalsatiaService {
        return retrofit.newBuilder()
            .client(apiHostClient(okHttpClient))
            .build()
            .create(GalsatiaService::class.java)
    }

    fun poiApi(retrofit: retrofit2.Retrofit): MessagingService = retrofit.create(MessagingService::class.java)

    fun mapApi(retrofit: retrofit2.Retrofit, okHttpClient: okhttp3.OkHttpClient): FormService {
        return retrofit.newBuilder()
                .client(apiHostClient(okHttpClient))
                .build()
                .create(FormService::class.java)
    }

    /**
     * Only the base URL changes; the client from retrofit() still carries the host-override
     * interceptor, so the property redirects these calls too.
     */
    fun weatherApi(retrofitBuilder: retrofit2.Retrofit): WeatherService =
        retrofitBuilder
            .newBuilder()
            .baseUrl("https://api.openweathermap.org/data/2.5/")
            .build()
            .create(WeatherService::class.java)

    /**
     * Reads may take up to 300 seconds here; passing the result through setDefaultTimeouts cuts
     * all three timeouts to 15 seconds.
     */
    fun createOkHttpClient(interceptors: ArrayList<okhttp3.Interceptor>): okhttp3.OkHttpClient {
        val builder = okhttp3.OkHttpClient.Builder()
            .readTimeout(300, SECONDS)
            .writeTimeout(60, SECONDS)
            .connectTimeout(60, SECONDS)

        addInterceptors(builder, interceptors)
        return builder.build()
    }

    /**
     * Replaces all application interceptors of the source with the list, then sets 15-second
     * timeouts; a host-override interceptor on the source is dropped too.
     */
    fun okHttpClientFromStatsView(okHttpClient: okhttp3.OkHttpClient, interceptors: ArrayList<okhttp3.Interceptor>):
            okhttp3.OkHttpClient {
        var newBuilder = okHttpClient.newBuilder()
        newBuilder = addInterceptors(newBuilder, interceptors)
        newBuilder = setDefaultTimeouts(newBuilder)
        return newBuilder.build()
    }

    /**
     * Keeps the source's interceptors and only resets its timeouts to 15 seconds each.
     */
    fun okHttpClientFromStatsView(okHttpClient: okhttp3.OkHttpClient):
            okhttp3.OkHttpClient {
        var newBuilder = okHttpClient.newBuilder()
        newBuilder = setDefaultTimeouts(newBuilder)
        return newBuilder.build()
    }

    /**
     * Replaces the application interceptors and keeps the source's timeouts.
     */
    fun okHttpClientWithInterceptors(okHttpClient: okhttp3.OkHttpClient,
                                     interceptors: ArrayList<okhttp3.Interceptor>): okhttp3.OkHttpClient {
        var newBuilder = okHttpClient.newBuilder()
        newBuilder = addInterceptors(newBuilder, interceptors)
        return newBuilder.build()
    }

    /**
     * Mutates and returns the same builder. Either branch ends with the application interceptors
     * equal to list in its order; an empty list leaves none. Network interceptors are untouched.
     */
    fun addInterceptors(builder: okhttp3.OkHttpClient.Builder, list: ArrayList<okhttp3.Interceptor>): okhttp3.OkHttpClient.Builder {
        if (builder.interceptors().isEmpty()) {
            for (interceptor in list) {
                builder.addInterceptor(interceptor)
            }
        } else {
            builder.interceptors().clear()
            for (interceptor in list) {
                builder.addInterceptor(interceptor)
            }
        }
        return builder
    }

    fun setDefaultTimeouts(builder: okhttp3.OkHttpClient.Builder): okhttp3.OkHttpClient.Builder {
        return builder
            .readTimeout(15, SECONDS)
            .writeTimeout(15, SECONDS)
            .connectTimeout(15, SECONDS)
    }

    /**
     * Retrofit object
     */
    fun retrofit(okHttpClient: okhttp3.OkHttpClient, gson: Gson): retrofit2.Retrofit {
        // Both RxJava factories are registered; Retrofit asks them in order and uses the first
        // that handles a method's return type.
        return retrofit2.Retrofit.Builder()
                .baseUrl("https://api.tripapp.example/v3/api/")
                .client(apiHostClient(okHttpClient))
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .build()
    }

    /**
     * The system property galsatia.api.host (e.g. http://127.0.0.1:8089) sends every request of the client to that
     * scheme, host and port, keeping path and query; unset, a request goes where it names. It is read at each request,
     * so a client built before the property was set follows it too.
     */
    fun apiHostClient(okHttpClient: okhttp3.OkHttpClient): okhttp3.OkHttpClient {
        // Appended after the client's own interceptors, so those see the original URL and this one
        // rewrites it last.
        return okHttpClient.newBuilder().addInterceptor { chain ->
            val apiHost = System.getProperty("galsatia.api.host")?.toHttpUrl() ?: return@addInterceptor chain.proceed(chain.request())
            val url = chain.request().url.newBuilder().scheme(apiHost.scheme).host(apiHost.host).port(apiHost.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }

    fun onDemandLoginRetrofit(retrofit: retrofit2.Retrofit, okHttpClient: okhttp3.OkHttpClient):
            retrofit2.Retrofit {
        val builder = retrofit.newBuilder()
        builder.baseUrl("https://api.tripapp.example/v3/")
        builder.client(apiHostClient(okHttpClient))
        // Replaces the configured converters with the scalar one
        builder.converterFactories().clear()
        // Moshi becomes the only converter, so the Gson instance and its adapters do not apply
        // here; the RxJava call adapters are kept.
        builder.addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create())
        return builder.build()
    }

    fun createGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(Long::class.java, Networking.LongTypeAdapter())
        val serializer = Networking.ByteArrayToBase64Serializer()
        builder.registerTypeHierarchyAdapter(ByteArray::class.java, serializer)
        return builder.create()
    }

    fun withNullSerialization(gson: Gson): Gson {
        // The copy keeps every registered adapter and also writes null fields, which the default
        // Gson omits.
        return gson.newBuilder().serializeNulls().create()
    }

    fun loggingInterceptor(): okhttp3.Interceptor = okhttp3.logging.HttpLoggingInterceptor { message -> logMessage(message) }

    fun createDefaultInterceptors(): ArrayList<okhttp3.Interceptor> = arrayListOf(loggingInterceptor())

    fun providesInterceptors(applicationContext: Context, apiKeyManager: PreferencesStore,
                             preferencesDataStore: DataStore<Preferences>,
                             eventBusProvider: LocaleProvider): ArrayList<okhttp3.Interceptor> {
        // Logging comes first, so it runs before the header interceptor and does not see the
        // headers added there.
        val list: ArrayList<okhttp3.Interceptor> = createDefaultInterceptors()
        list.add(okhttp3.Interceptor { chain: okhttp3.Interceptor.Chain ->
            addRequestHeaders(apiKeyManager, applicationContext, eventBusProvider, preferencesDataStore, chain)
        })
        return list
    }

    private fun addRequestHeaders(apiKeyManager: PreferencesStore, context: Context, eventBusProvider: LocaleProvider,
                                  preferencesDataStore: DataStore<Preferences>, chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        // Token and device id are read for each request, so a changed token applies to the next
        // call.
        val apiKey = apiKeyManager.getApiKey()
        val request = chain.request()
        val preferences = mapOf("ids" to "sequential")
        // addHeader appends, so a request already carrying one of these headers goes out with both
        // values.
        val builder = request.newBuilder()
            .addHeader("User-Agent", userAgent(context))
            .addHeader("X-Galsatia-Preferences", toJson(preferences))
            .addHeader("Accept-Language", acceptLanguage())
        if (apiKey != null) {
            builder.addHeader("X-User-Access-Token", apiKey)
        }
        // Reads the stored device id synchronously before sending the request
        runBlocking {
            try {
                val storedPreferences = preferencesDataStore.data.firstOrNull()
                if (storedPreferences != null) {
                    val deviceId = storedPreferences[FirebaseManager.deviceIdKey]
                    if (deviceId != null) {
                        builder.addHeader("X-Device-Id", deviceId)
                    }
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        val response = chain.proceed(builder.build())
        // The 401 response is still returned to the caller; posting UnauthorizedEvent is the only
        // added effect.
        if (response.code == 401 && apiKey != null) {
            eventBusProvider.locale.post(UnauthorizedEvent)
        }
        return response
    }

    /**
     * Logs
     */
    private fun logMessage(message: String) {
        Logger.log(Networking.logTag, message)
    }
}
