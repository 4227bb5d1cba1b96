/*
 * Decodes Base64 text and reads the resulting bytes as UTF-8.
 */
package com.alvevex.gymwolf.utils

import android.util.Base64

object SecurityUtils {

    /**
     * Malformed Base64 input makes Base64.decode throw IllegalArgumentException, which this method
     * does not catch.
     */
    fun getDecodeString(encodedString: String): String {
        return  String(Base64.decode(encodedString, Base64.DEFAULT), Charsets.UTF_8)
    }
}
