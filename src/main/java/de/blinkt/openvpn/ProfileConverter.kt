/*
 * Turns OpenVPN config text into a VpnProfile for a given region by wrapping it as a UTF-8 stream
 * and passing it to a fresh ConfigParser. The parser reads the config first and then builds the
 * profile. Read, parse and security failures are logged and give null, so callers must handle a
 * null profile.
 */
package de.blinkt.openvpn

import android.content.Context
import android.util.Log

import com.obnotra.netflix.R

import de.blinkt.openvpn.core.ConfigParser

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import kotlin.text.Charsets

/**
 * Imports an external OpenVPN configuration into a [VpnProfile].
 */
class ProfileConverter(val context: Context) {

    // Converts an OpenVPN config file data string into a VpnProfile object
    fun convert(inlineData : String, region: String) : VpnProfile? {
        // Stays null if doImport fails or throws, so null is the failure result.
        var config : VpnProfile? = null
        try {
            inlineData.byteInputStream(Charsets.UTF_8).let { config = doImport(it, region) }
        } catch (e: IOException) {
            Log.e("bloop", "2131689606:" + e.localizedMessage)
        } catch (e: SecurityException) {
            Log.e("bloop", "2131689606:" + e.localizedMessage)
        }
        return config
    }

    private fun doImport(inputStream: InputStream, region: String): VpnProfile? {
        val cp = ConfigParser()
        try {
            val isr = InputStreamReader(inputStream)
            cp.parseConfig(isr)
            return cp.convertProfile(region)
        } catch (e: IOException) {
            Log.e("bloop", context.getString(R.string.error_reading_config_file))
            Log.e("bloop", e.localizedMessage ?: "")
        } catch (e: ConfigParser.ConfigParseError) {
            Log.e("bloop", context.getString(R.string.error_reading_config_file))
            Log.e("bloop", e.localizedMessage ?: "")
        } finally {
            // Runs on both the success and failure paths, so the stream is closed even after the
            // early return.
            inputStream.close()
        }
        // Reached only after a caught IOException or ConfigParseError; any other exception goes up
        // to convert.
        return null
    }

}
