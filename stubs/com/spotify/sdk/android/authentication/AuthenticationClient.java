// Stand-in for the old Spotify Android auth library (com.spotify.sdk.android.authentication), which
// no registry serves under this package. Sign-in is a service this project does not rebuild: the
// login intent opens the public authorization page in a browser, and a response is read only from
// a redirect URI handed back in the result intent; otherwise nobody is signed in.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public final class AuthenticationClient {
    private AuthenticationClient() {
    }

    public static Intent createLoginActivityIntent(Activity activity, AuthenticationRequest request) {
        return new Intent(Intent.ACTION_VIEW, request.toUri());
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent intent) {
        return AuthenticationResponse.fromUri(intent != null ? intent.getData() : null);
    }
}
