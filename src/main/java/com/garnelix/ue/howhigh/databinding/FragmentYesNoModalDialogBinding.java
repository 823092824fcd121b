/*
 * Binds a dialog layout rooted in a FrameLayout to seven views: a BlurView backgroundView, three
 * TextViews (title, subtitle, message) and three Buttons (yesButton, noButton, neutralButton).
 * Creation always goes through bind, which checks the ids one by one and builds the binding only
 * if every one of them resolves. The fields are final, so callers read them directly without null
 * checks.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;
import eightbitlab.com.blurview.BlurView;

/**
 * Binds fragment_yes_no_modal_dialog.
 */
public final class FragmentYesNoModalDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button neutralButton;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button yesButton;

  /**
   * Private, so bind, which passes all seven views after verifying each one, is its only caller.
   */
  private FragmentYesNoModalDialogBinding(@NonNull FrameLayout rootView, @NonNull BlurView backgroundView, @NonNull TextView message, @NonNull Button neutralButton, @NonNull Button noButton, @NonNull TextView subtitle, @NonNull TextView title, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.message = message;
    this.neutralButton = neutralButton;
    this.noButton = noButton;
    this.subtitle = subtitle;
    this.title = title;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYesNoModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYesNoModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the FrameLayout as the returned View; parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_yes_no_modal_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYesNoModalDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the same order as the constructor arguments; the first one to return null
      // decides which id the exception names.
      id = R.id.backgroundView;
      BlurView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.neutralButton;
      Button neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      // The layout ids here are snake_case (no_button, yes_button) while the fields are camelCase,
      // so searching the layout for noButton or yesButton finds nothing.
      id = R.id.no_button;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes_button;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new FragmentYesNoModalDialogBinding((FrameLayout) rootView, backgroundView, message, neutralButton, noButton, subtitle, title, yesButton);
    }
    // Example: if message and title are both absent, the break after the message lookup fires
    // first, so the error names message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
