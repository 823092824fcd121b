/*
 * Holds the views of the control_button_party_up layout: a BlurView root and an ImageView child
 * with id partyUpButton. Callers inflate or bind once and then read the public fields, and getRoot
 * returns the BlurView that is also exposed as partyUpBackground.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class ControlButtonPartyUpBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final BlurView partyUpBackground;

  /**
   * Typed as a plain ImageView, unlike the AppCompatImageView used by the other control buttons.
   * Any ImageView subclass with this id passes the lookup.
   */
  @NonNull
  public final ImageView partyUpButton;

  private ControlButtonPartyUpBinding(@NonNull BlurView rootView,
      @NonNull BlurView partyUpBackground, @NonNull ImageView partyUpButton) {
    this.rootView = rootView;
    this.partyUpBackground = partyUpBackground;
    this.partyUpButton = partyUpButton;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonPartyUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonPartyUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.control_button_party_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Use this for a tree that is already inflated. It needs the control_button_party_up structure:
   * a BlurView root, otherwise ClassCastException, and a partyUpButton descendant, otherwise
   * NullPointerException.
   */
  @NonNull
  public static ControlButtonPartyUpBinding bind(@NonNull View rootView) {
    BlurView partyUpBackground = (BlurView) rootView;

    ImageView partyUpButton = ViewBindings.findChildViewById(rootView, R.id.partyUpButton);
    if (partyUpButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.partyUpButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The second cast of rootView repeats the earlier one and cannot fail once that one has
    // passed.
    return new ControlButtonPartyUpBinding((BlurView) rootView, partyUpBackground, partyUpButton);
  }
}
