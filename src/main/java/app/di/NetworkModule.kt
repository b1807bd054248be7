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
import app.util.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import galsatia.pgs.com.galsatia.components.network.retrofit.Networking
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import java.util.concurrent.TimeUnit.SECONDS

object NetworkModule {
    fun authApi(retrofit: jo.x_2): FenvoVioService = retrofit.b(FenvoVioService::class.java)

    /**
     * Uses the URL without the trailing api/ segment that retrofit() sets, and swaps in the given
     * client.
     */
    fun loginApi(retrofit: jo.x_2, okHttpClient: mn.z_2): AuthService {
        return retrofit.d()
            .g(okHttpClient)
            .c("https://api.tripapp.example/v3/")
            .e()
            .b(AuthService::class.java)
    }

    fun createAccountApi(retrofit: jo.x_2): DeviceDataService = retrofit.b(DeviceDataService::class.java)

    /**
     * Keeps the URL from retrofit() and only swaps the client.
     */
    fun tripApi(okHttpClient: mn.z_2, retrofit: jo.x_2): GalsatiaService {
        return retrofit.d()
            .g(okHttpClient)
            .e()
            .b(GalsatiaService::class.java)
    }

    fun poiApi(retrofit: jo.x_2): MessagingService = retrofit.b(MessagingService::class.java)

    fun mapApi(retrofit: jo.x_2, okHttpClient: mn.z_2): FormService {
        return retrofit.d()
                .g(okHttpClient)
                .e()
                .b(FormService::class.java)
    }

    /**
     * Swaps the URL for the weather service but passes no client, unlike loginApi.
     */
    fun weatherApi(retrofitBuilder: jo.x_2): WeatherService =
        retrofitBuilder
            .d()
            .c("https://api.openweathermap.org/data/2.5/")
            .e()
            .b(WeatherService::class.java)

    /**
     * Values are 300, 60 and 60 seconds, longer than the 15 seconds each from setDefaultTimeouts.
     */
    fun createOkHttpClient(interceptors: ArrayList<mn.w_2>): mn.z_2 {
        val builder = mn.z_2.a_2()
            .N(300, SECONDS)
            .P(60, SECONDS)
            .c(60, SECONDS)

        addInterceptors(builder, interceptors)
        return builder.b()
    }

    /**
     * Replaces the entries from the given client with interceptors, then applies the 15 second
     * values.
     */
    fun okHttpClientFromStatsView(okHttpClient: mn.z_2, interceptors: ArrayList<mn.w_2>):
            mn.z_2 {
        var newBuilder = okHttpClient.E()
        newBuilder = addInterceptors(newBuilder, interceptors)
        newBuilder = setDefaultTimeouts(newBuilder)
        return newBuilder.b()
    }

    /**
     * Keeps the client's existing entries and only applies the 15 second values.
     */
    fun okHttpClientFromStatsView(okHttpClient: mn.z_2):
            mn.z_2 {
        var newBuilder = okHttpClient.E()
        newBuilder = setDefaultTimeouts(newBuilder)
        return newBuilder.b()
    }

    fun okHttpClientWithInterceptors(okHttpClient: mn.z_2,
                                     interceptors: ArrayList<mn.w_2>): mn.z_2 {
        var newBuilder = okHttpClient.E()
        newBuilder = addInterceptors(newBuilder, interceptors)
        return newBuilder.b()
    }

    /**
     * Both branches add every entry of list in order, and a non-empty K() is cleared first.
     * Calling this twice leaves list once, not twice.
     */
    fun addInterceptors(builder: mn.z_2.a_2, list: ArrayList<mn.w_2>): mn.z_2.a_2 {
        if (builder.K().isEmpty()) {
            for (interceptor in list) {
                builder.a(interceptor)
            }
        } else {
            builder.K().clear()
            for (interceptor in list) {
                builder.a(interceptor)
            }
        }
        return builder
    }

    fun setDefaultTimeouts(builder: mn.z_2.a_2): mn.z_2.a_2 {
        return builder
            .N(15, SECONDS)
            .P(15, SECONDS)
            .c(15, SECONDS)
    }

    /**
     * Retrofit object
     */
    fun retrofit(okHttpClient: mn.z_2, gson: Gson): jo.x_2 {
        return jo.x_2.b_2()
                .c("https://api.tripapp.example/v3/api/")
                .g(okHttpClient)
                .a(ko.h_2.d())
                .a(lo.g_2.d())
                .b(mo.a_2.f(gson))
                .e()
    }

    fun onDemandLoginRetrofit(retrofit: jo.x_2, okHttpClient: mn.z_2):
            jo.x_2 {
        val builder = retrofit.d()
        builder.c("https://api.tripapp.example/v3/")
        builder.g(okHttpClient)
        // Replaces the configured converters with the scalar one
        builder.h().clear()
        builder.b(no.a_2.f())
        return builder.e()
    }

    fun createGson(): Gson {
        val builder = GsonBuilder()
        // Long::class.java is the primitive long class, so boxed Long values may not use this
        // adapter.
        builder.registerTypeAdapter(Long::class.java, Networking.LongTypeAdapter())
        val serializer = Networking.ByteArrayToBase64Serializer()
        builder.registerTypeHierarchyAdapter(ByteArray::class.java, serializer)
        return builder.create()
    }

    /**
     * Returns a new Gson, and the given instance still drops nulls.
     */
    fun withNullSerialization(gson: Gson): Gson {
        return gson.newBuilder().serializeNulls().create()
    }

    fun loggingInterceptor(): mn.w_2 = ao.a_2 { message -> logMessage(message) }

    fun createDefaultInterceptors(): ArrayList<mn.w_2> = arrayListOf(loggingInterceptor())

    /**
     * The logging entry comes first and the header entry second. addInterceptors keeps this order.
     */
    fun providesInterceptors(applicationContext: Context, apiKeyManager: PreferencesStore,
                             preferencesDataStore: DataStore<Preferences>,
                             eventBusProvider: LocaleProvider): ArrayList<mn.w_2> {
        val list: ArrayList<mn.w_2> = createDefaultInterceptors()
        list.add(mn.w_2 { chain: mn.w_2.a_2 ->
            addRequestHeaders(apiKeyManager, applicationContext, eventBusProvider, preferencesDataStore, chain)
        })
        return list
    }

    private fun addRequestHeaders(apiKeyManager: PreferencesStore, context: Context, eventBusProvider: LocaleProvider,
                                  preferencesDataStore: DataStore<Preferences>, chain: mn.w_2.a_2): mn.d0_2 {
        val apiKey = apiKeyManager.apiKey
        val request = chain.n()
        val preferences = mapOf("ids" to "sequential")
        val builder = request.h()
            .a("User-Agent", userAgent(context))
            .a("X-Galsatia-Preferences", toJson(preferences))
            .a("Accept-Language", acceptLanguage())
        // With no stored key the header is left out, and a 401 then posts no event.
        if (apiKey != null) {
            builder.a("X-User-Access-Token", apiKey)
        }
        // Reads the stored device id synchronously before sending the request
        runBlocking {
            // A failed read is logged and the request still goes out, just without X-Device-Id.
            try {
                val storedPreferences = preferencesDataStore.data.firstOrNull()
                if (storedPreferences != null) {
                    val deviceId = storedPreferences[FirebaseManager.deviceIdKey]
                    if (deviceId != null) {
                        builder.a("X-Device-Id", deviceId)
                    }
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        val response = chain.b(builder.b())
        // Only a 401 sent with a key counts as unauthorized. The response is still returned to the
        // caller.
        if (response.h() == 401 && apiKey != null) {
            eventBusProvider.eventBus.post(UnauthorizedEvent)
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
