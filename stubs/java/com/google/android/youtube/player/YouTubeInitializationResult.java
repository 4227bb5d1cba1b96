/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
 * not start. The stand-in player always starts, so none is ever made.
 */
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
