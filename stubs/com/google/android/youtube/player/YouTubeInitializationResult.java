/*
 * Stand-in for the YouTube Android Player API (not served by any registry). See README.md.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult { SUCCESS }
