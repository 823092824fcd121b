/*
 * Runs a subclass hook once, on the first global layout of a host view, and then unregisters
 * itself.
 */
package com.garnelix.ue.howhigh.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public abstract class OnGlobalLayoutSelfRemovingListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    private View mHostView;

    public OnGlobalLayoutSelfRemovingListener(View hostView)
    {
        mHostView = hostView;
    }

    @Override
    public final void onGlobalLayout()
    {
        // If the observer is no longer alive, nothing happens and the listener stays registered;
        // clearing mHostView before the hook turns any repeat callback into a no-op.
        if (mHostView != null && mHostView.getViewTreeObserver().isAlive())
        {
            mHostView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mHostView = null;
            onHandleGlobalLayout();
        }
    }

    public abstract void onHandleGlobalLayout();
}
