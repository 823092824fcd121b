// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
package com.spotify.protocol.types;

public final class Empty {
}
