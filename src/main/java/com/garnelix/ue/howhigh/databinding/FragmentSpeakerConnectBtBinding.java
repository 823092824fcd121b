/*
 * Binds the fragment_speaker_connect_bt layout to typed view references. inflate loads the layout
 * and passes its root to bind, which looks up six child views by id and only then builds the
 * holder, so a caller gets either a fully set binding or an exception.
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

public final class FragmentSpeakerConnectBtBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind casts the given root to ConstraintLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btScreen;

  @NonNull
  public final TextView speakerDescription;

  @NonNull
  public final TextView speakerName;

  @NonNull
  public final TextView tvAvailableDevices;

  @NonNull
  public final TextView tvOn;

  @NonNull
  public final TextView tvSpeakerName;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private FragmentSpeakerConnectBtBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btScreen, @NonNull TextView speakerDescription,
      @NonNull TextView speakerName, @NonNull TextView tvAvailableDevices, @NonNull TextView tvOn,
      @NonNull TextView tvSpeakerName) {
    this.rootView = rootView;
    this.btScreen = btScreen;
    this.speakerDescription = speakerDescription;
    this.speakerName = speakerName;
    this.tvAvailableDevices = tvAvailableDevices;
    this.tvOn = tvOn;
    this.tvSpeakerName = tvSpeakerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerConnectBtBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerConnectBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: the parent only supplies layout params, and the explicit
    // addView below attaches, so the returned binding wraps the layout's own root and never the
    // parent.
    View root = inflater.inflate(R.layout.fragment_speaker_connect_bt, parent, false);
    // Passing true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerConnectBtBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // A break skips the return and leaves id naming the failed lookup; if bt_screen and
    // speaker_description resolve but speaker_name does not, id is R.id.speaker_name and later ids
    // go unchecked.
    missingId: {
      id = R.id.bt_screen;
      ImageView btScreen = ViewBindings.findChildViewById(rootView, id);
      if (btScreen == null) {
        break missingId;
      }

      id = R.id.speaker_description;
      TextView speakerDescription = ViewBindings.findChildViewById(rootView, id);
      if (speakerDescription == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      id = R.id.tv_available_devices;
      TextView tvAvailableDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableDevices == null) {
        break missingId;
      }

      id = R.id.tv_on;
      TextView tvOn = ViewBindings.findChildViewById(rootView, id);
      if (tvOn == null) {
        break missingId;
      }

      id = R.id.tv_speaker_name;
      TextView tvSpeakerName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakerName == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentSpeakerConnectBtBinding((ConstraintLayout) rootView, btScreen,
          speakerDescription, speakerName, tvAvailableDevices, tvOn, tvSpeakerName);
    }
    // Converts the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
