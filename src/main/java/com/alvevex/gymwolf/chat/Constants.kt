/*
 * Chat animation durations; the short value is half the default.
 */
package com.alvevex.gymwolf.chat

internal const val ANIMATION_DURATION = 600L

internal const val ANIMATION_DURATION_SHORT = 300L
