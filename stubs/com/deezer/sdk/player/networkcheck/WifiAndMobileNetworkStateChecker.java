// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.player.networkcheck;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/** Reports a network when any interface other than loopback is up. */
public class WifiAndMobileNetworkStateChecker implements NetworkStateChecker {

    @Override
    public boolean isNetworkAvailable() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return true;
                }
            }
        } catch (SocketException | NullPointerException e) {
            return false;
        }
        return false;
    }
}
