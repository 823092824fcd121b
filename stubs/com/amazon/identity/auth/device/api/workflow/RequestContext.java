// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. A user of the phone's Amazon account who authorizes
// is signed in (a token kept on the phone) until signing out.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

import java.util.ArrayList;
import java.util.List;

public class RequestContext {
    private final Context context;
    private final List<AuthorizeListener> listeners = new ArrayList<>();

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public void registerListener(AuthorizeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AuthorizeListener listener) {
        listeners.remove(listener);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Calls each registered listener at once, on the caller's thread; the library delivers results
     * only when RequestContext.onResume is called from the activity's onResume.
     */
    public void deliverSuccess(AuthorizeResult result) {
        for (AuthorizeListener listener : new ArrayList<>(listeners)) {
            listener.onSuccess(result);
        }
    }

    public void deliverCancel(AuthCancellation cancellation) {
        for (AuthorizeListener listener : new ArrayList<>(listeners)) {
            listener.onCancel(cancellation);
        }
    }
}
