package com.alvevex.gymwolf

/**
 * The picture shown for a user who has none: the app's own icon.
 */
const val DEFAULT_IMAGE_URL = "android.resource://com.alvevex.gymwolf/drawable/ic_launcher"
