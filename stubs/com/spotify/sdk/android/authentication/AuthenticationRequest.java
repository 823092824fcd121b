// Stand-in for the old Spotify Android auth library (com.spotify.sdk.android.authentication), which
// no registry serves under this package. Sign-in is a service this project does not rebuild: the
// login intent opens the public authorization page in a browser, and a response is read only from
// a redirect URI handed back in the result intent; otherwise nobody is signed in.
package com.spotify.sdk.android.authentication;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthenticationRequest {
    private final String clientId;
    private final AuthenticationResponse.Type responseType;
    private final String redirectUri;
    private final String[] scopes;
    private final Map<String, String> customParams;

    private AuthenticationRequest(String clientId, AuthenticationResponse.Type responseType, String redirectUri,
                                  String[] scopes, Map<String, String> customParams) {
        this.clientId = clientId;
        this.responseType = responseType;
        this.redirectUri = redirectUri;
        this.scopes = scopes;
        this.customParams = customParams;
    }

    /** The public authorization page for this request. */
    public Uri toUri() {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority("accounts.spotify.com")
                .appendPath("authorize")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("response_type", responseType.name().toLowerCase())
                .appendQueryParameter("redirect_uri", redirectUri);
        if (scopes != null && scopes.length > 0) {
            builder.appendQueryParameter("scope", String.join(" ", scopes));
        }
        for (Map.Entry<String, String> param : customParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];
        private final Map<String, String> customParams = new LinkedHashMap<>();

        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setCustomParam(String key, String value) {
            customParams.put(key, value);
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(clientId, responseType, redirectUri, scopes, customParams);
        }
    }
}
