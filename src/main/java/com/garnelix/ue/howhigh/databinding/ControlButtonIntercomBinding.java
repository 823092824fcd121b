/*
 * Wraps the inflated control_button_intercom layout, whose root is a BlurView, and exposes that
 * root and its intercomButton child. Both inflate overloads pass the view tree to bind, which
 * looks the child up by ID and throws if it is absent, so a built binding holds only non-null
 * views.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

@SuppressWarnings("NullableProblems")
public final class ControlButtonIntercomBinding implements ViewBinding {

    /**
     * Same object as intercomBackground, because the layout's root view doubles as the background.
     */
    private final BlurView rootView;

    @NonNull
    public final BlurView intercomBackground;

    @NonNull
    public final AppCompatImageView intercomButton;

    private ControlButtonIntercomBinding(BlurView rootView, BlurView intercomBackground, AppCompatImageView intercomButton) {
        this.rootView = rootView;
        this.intercomBackground = intercomBackground;
        this.intercomButton = intercomButton;
    }

    @Override
    @NonNull
    public BlurView getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlButtonIntercomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControlButtonIntercomBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout parameters; attaching is
        // done explicitly below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.control_button_intercom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControlButtonIntercomBinding bind(@NonNull View rootView) {
        // The cast assumes the root is a BlurView; any other root throws ClassCastException before
        // the child lookup.
        BlurView view = (BlurView) rootView;
        AppCompatImageView intercomButton = ViewBindings.findChildViewById(rootView, R.id.intercomButton);

        if (intercomButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.intercomButton);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Passing view twice makes getRoot() and intercomBackground return the same BlurView.
        return new ControlButtonIntercomBinding(view, view, intercomButton);
    }


}
