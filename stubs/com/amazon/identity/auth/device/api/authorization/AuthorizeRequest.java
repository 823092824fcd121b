// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. A user of the phone's Amazon account who authorizes
// is signed in (a token kept on the phone) until signing out.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorizeRequest {
    private final RequestContext requestContext;
    private final List<Scope> scopes;

    private AuthorizeRequest(RequestContext requestContext, List<Scope> scopes) {
        this.requestContext = requestContext;
        this.scopes = scopes;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public static class Builder {
        private final RequestContext requestContext;
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(RequestContext requestContext) {
            this.requestContext = requestContext;
        }

        public Builder addScopes(Scope... scopes) {
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public AuthorizeRequest build() {
            return new AuthorizeRequest(requestContext, scopes);
        }
    }
}
