/*
 * Reads bundled JSON asset files and parses them with the given Gson into response models. Auth
 * methods fall back to an empty response when their file is absent, while the hotel group file is
 * opened directly.
 */
package localjson

import android.content.Context
import com.google.gson.Gson
import okio.buffer
import okio.source
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import java.io.BufferedReader
import java.io.InputStream
import java.nio.charset.Charset

class LocalJsonLoader(private val applicationContext: Context, private val gsonWithNulls: Gson) {

    fun loadAuthMethods(dir: String = "auth", file: String = "AuthenticationMethods.json"): AuthMethodsResponse {
        // The directory listing is checked first, so a missing directory or file yields the empty
        // map instead of an exception.
        applicationContext.resources.assets.list(dir)?.toList()?.run {
            if (this.contains(file)) {
                return applicationContext.resources.assets.open("$dir/$file").let { parseAuthMethods(it) }
            }
        }

        return AuthMethodsResponse(emptyMap())
    }

    /**
     * The whole file is read as UTF-8 text through okio and the source is closed by use; Gson then
     * parses the string.
     */
    fun loadHotelGroup(path: String = "hotelgroup/hotel_group_config.json"): HotelGroupResponse =
        applicationContext.resources.assets.open(path).source().buffer().use { it.peek().readString(Charset.forName("UTF-8")) }
            .run { gsonWithNulls.fromJson(this, HotelGroupResponse::class.java) }

    private fun parseAuthMethods(input: InputStream): AuthMethodsResponse {
        val reader = BufferedReader(input.reader())
        return reader.use {
            gsonWithNulls.fromJson(reader.readText(), AuthMethodsResponse::class.java)
        }
    }
}
