/*
 * Binds control_button_block_party, whose root is a BlurView holding one ImageView. inflate builds
 * the view and hands its root to bind, which casts the root and then finds blockPartyButton by id,
 * throwing with the id's name if it is missing.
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

public final class ControlButtonBlockPartyBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * The root itself, published a second time under this name.
   */
  @NonNull
  public final BlurView blockPartyBackground;

  @NonNull
  public final ImageView blockPartyButton;

  private ControlButtonBlockPartyBinding(@NonNull BlurView rootView,
      @NonNull BlurView blockPartyBackground, @NonNull ImageView blockPartyButton) {
    this.rootView = rootView;
    this.blockPartyBackground = blockPartyBackground;
    this.blockPartyButton = blockPartyButton;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonBlockPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonBlockPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the BlurView root; attaching is done with addView.
    View root = inflater.inflate(R.layout.control_button_block_party, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonBlockPartyBinding bind(@NonNull View rootView) {
    // Cast outside the labeled block and before the lookup, so a root of another type throws
    // ClassCastException first.
    BlurView blockPartyBackground = (BlurView) rootView;

    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blockPartyButton;
      ImageView blockPartyButton = ViewBindings.findChildViewById(rootView, id);
      if (blockPartyButton == null) {
        break missingId;
      }

      return new ControlButtonBlockPartyBinding((BlurView) rootView, blockPartyBackground,
          blockPartyButton);
    }
    // Reached only when blockPartyButton, the sole lookup, is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
