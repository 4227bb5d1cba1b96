/*
 * Returns the text after the "watch?v=" marker in a YouTube URL, or null for a null URL or one
 * without that marker.
 */
package com.alvevex.gymwolf.domain

class GetYoutubeVideoIdUseCase {

    companion object {
        private var SEPARATOR = "watch?v="
    }

    fun execute(youtubeUrl: String?): String? {
        youtubeUrl?.let {
            if (it.contains(SEPARATOR)) {
                // Only the piece between the first and second marker is kept. Any later query text
                // stays attached, so "…watch?v=abc&t=5" gives "abc&t=5".
                return it.split(SEPARATOR)[1]
            }
        }
        return null
    }
}
