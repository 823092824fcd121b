/*
 * Binds the intercom tooltip layout, a ConstraintLayout with a title, message, image, background,
 * triangle and remove button, and exposes each as a non-null field. Both inflate overloads build
 * the view tree and pass it to bind, which looks up the six children in a fixed order and stops at
 * the first missing one. A binding is built only when every lookup succeeds, so callers need no
 * null checks on the fields.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

@SuppressWarnings("NullableProblems")
public final class ViewIntercomTooltipBinding implements ViewBinding {

    /**
     * The root is held privately and reached through getRoot, while the children are public
     * fields.
     */
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView removeTooltipButton;

    @NonNull
    public final ImageView tooltipBackground;

    @NonNull
    public final ImageView tooltipImage;

    @NonNull
    public final TextView tooltipMessage;

    @NonNull
    public final TextView tooltipTitle;

    @NonNull
    public final ImageView tooltipTriangle;

    private ViewIntercomTooltipBinding(
            ConstraintLayout rootView,
            ImageView removeTooltipButton,
            ImageView tooltipBackground,
            ImageView tooltipImage,
            TextView tooltipMessage,
            TextView tooltipTitle,
            ImageView tooltipTriangle) {
        this.rootView = rootView;
        this.removeTooltipButton = removeTooltipButton;
        this.tooltipBackground = tooltipBackground;
        this.tooltipImage = tooltipImage;
        this.tooltipMessage = tooltipMessage;
        this.tooltipTitle = tooltipTitle;
        this.tooltipTriangle = tooltipTriangle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewIntercomTooltipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewIntercomTooltipBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout parameters only; attaching happens explicitly afterwards, so a
        // null parent with attachToParent true fails on addView.
        View root = inflater.inflate(R.layout.view_intercom_tooltip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewIntercomTooltipBinding bind(@NonNull View rootView) {
        // Each lookup assigns this variable, so at the throw it holds the ID of the first child
        // that came back null; the lookups after it never run.
        int id;
        ImageView removeTooltipButton = ViewBindings.findChildViewById(rootView, id = R.id.removeTooltipButton);
        if (removeTooltipButton != null) {
            ImageView tooltipBackground = ViewBindings.findChildViewById(rootView, id = R.id.tooltipBackground);
            if (tooltipBackground != null) {
                ImageView tooltipImage = ViewBindings.findChildViewById(rootView, id = R.id.tooltipImage);
                if (tooltipImage != null) {
                    TextView tooltipMessage = ViewBindings.findChildViewById(rootView, id = R.id.tooltipMessage);
                    if (tooltipMessage != null) {
                        TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id = R.id.tooltipTitle);
                        if (tooltipTitle != null) {
                            ImageView tooltipTriangle = ViewBindings.findChildViewById(rootView, id = R.id.tooltipTriangle);
                            if (tooltipTriangle != null) {
                                // Reached only when all six lookups succeeded; the cast assumes
                                // the root view is a ConstraintLayout and throws
                                // ClassCastException otherwise.
                                return new ViewIntercomTooltipBinding(
                                        (ConstraintLayout) rootView,
                                        removeTooltipButton,
                                        tooltipBackground,
                                        tooltipImage,
                                        tooltipMessage,
                                        tooltipTitle,
                                        tooltipTriangle
                                );
                            }
                        }
                    }
                }
            }
        }
        // For example, if removeTooltipButton, tooltipBackground and tooltipImage resolve but
        // tooltipMessage does not, id is R.id.tooltipMessage and the exception message ends with
        // that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
