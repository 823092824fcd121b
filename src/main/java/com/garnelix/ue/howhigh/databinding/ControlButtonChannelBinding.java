/*
 * Binds control_button_channel, a BlurView root wrapping one ChannelControlButton. inflate creates
 * the view and passes it to bind; bind finds the button by id and fails with its resource name
 * when it is absent, otherwise returning a binding whose root is exposed twice.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.button.ChannelControlButton;

import eightbitlab.com.blurview.BlurView;

public final class ControlButtonChannelBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final ChannelControlButton channelButton;

  /**
   * Same object as rootView, assigned by cast rather than lookup.
   */
  @NonNull
  public final BlurView channelButtonBackground;

  private ControlButtonChannelBinding(@NonNull BlurView rootView,
      @NonNull ChannelControlButton channelButton,
      @NonNull BlurView channelButtonBackground) {
    this.rootView = rootView;
    this.channelButton = channelButton;
    this.channelButtonBackground = channelButtonBackground;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlButtonChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlButtonChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the BlurView root as the returned view; attaching happens below.
    View root = inflater.inflate(R.layout.control_button_channel, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlButtonChannelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.channelButton;
      // If a view with this id exists but is not a ChannelControlButton, the assignment throws
      // ClassCastException.
      ChannelControlButton channelButton = ViewBindings.findChildViewById(rootView, id);
      if (channelButton == null) {
        break missingId;
      }

      // Cast after the lookup, so a missing channelButton is reported before a wrong root type.
      BlurView channelButtonBackground = (BlurView) rootView;

      return new ControlButtonChannelBinding((BlurView) rootView, channelButton,
          channelButtonBackground);
    }
    // The only failure path: channelButton was not found, so id still holds R.id.channelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
