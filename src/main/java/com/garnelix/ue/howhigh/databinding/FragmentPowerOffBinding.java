/*
 * Binds the R.layout.fragment_power_off tree, whose root is a BlurView from the blurview library.
 * It exposes seven descendants, and the root a second time as backgroundView. inflate builds the
 * tree and defers to bind. bind casts the root first, then looks up each child by id and throws at
 * the first one that is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class FragmentPowerOffBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * The same object as rootView: both fields point to the root BlurView, and bind does no lookup
   * for it.
   */
  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView description;

  /**
   * AndroidX AppCompatCheckBox, so the layout must declare that class, or a subclass of it, under
   * R.id.dontAskAgain.
   */
  @NonNull
  public final AppCompatCheckBox dontAskAgain;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Button yesButton;

  private FragmentPowerOffBinding(@NonNull BlurView rootView, @NonNull BlurView backgroundView,
      @NonNull LinearLayout buttonContainer, @NonNull TextView description,
      @NonNull AppCompatCheckBox dontAskAgain, @NonNull TextView header, @NonNull Button noButton,
      @NonNull TextView textView4, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.buttonContainer = buttonContainer;
    this.description = description;
    this.dontAskAgain = dontAskAgain;
    this.header = header;
    this.noButton = noButton;
    this.textView4 = textView4;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout parameters; attaching happens by addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_power_off, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerOffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a BlurView throws
      // ClassCastException before any missing child is reported.
      BlurView backgroundView = (BlurView) rootView;

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dontAskAgain;
      AppCompatCheckBox dontAskAgain = ViewBindings.findChildViewById(rootView, id);
      if (dontAskAgain == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The resource id is no_button while the field is noButton. The error message uses the
      // resource name, so it would end in id/no_button.
      id = R.id.no_button;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.yes_button;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as backgroundView.
      return new FragmentPowerOffBinding((BlurView) rootView, backgroundView, buttonContainer,
          description, dontAskAgain, header, noButton, textView4, yesButton);
    }
    // Reached only by a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
