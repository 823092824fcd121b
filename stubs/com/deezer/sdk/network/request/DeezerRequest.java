// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.network.request;

/** A request for one path of the service's API. */
public class DeezerRequest {
    private final String path;

    public DeezerRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
