/*
 * Binds the six required children of the speaker_disconnected_fragment layout to final fields
 * under a ConstraintLayout root. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root to bind directly. bind
 * builds the instance only after every lookup succeeds. Otherwise it throws, naming the first
 * missing ID.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class SpeakerDisconnectedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button connectSpeaker;

  @NonNull
  public final Button help;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView ueLogo;

  @NonNull
  public final VideoView videoView;

  /**
   * Reached only through bind, so every field is non-null from the moment the object exists.
   */
  private SpeakerDisconnectedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Button connectSpeaker, @NonNull Button help,
      @NonNull TextView title, @NonNull ImageView ueLogo, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.connectSpeaker = connectSpeaker;
    this.help = help;
    this.title = title;
    this.ueLogo = ueLogo;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerDisconnectedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerDisconnectedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens below, so root stays the
    // layout's own top view, which bind casts to ConstraintLayout. Passing attachToParent as true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.speaker_disconnected_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerDisconnectedFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.connectSpeaker;
      Button connectSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (connectSpeaker == null) {
        break missingId;
      }

      id = R.id.help;
      Button help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.ue_logo;
      ImageView ueLogo = ViewBindings.findChildViewById(rootView, id);
      if (ueLogo == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException even when all
      // six children were found.
      return new SpeakerDisconnectedFragmentBinding((ConstraintLayout) rootView, buttonContainer,
          connectSpeaker, help, title, ueLogo, videoView);
    }
    // For example, a layout lacking the help view reaches this point with id equal to R.id.help
    // and a message ending in :id/help; buttonContainer and connectSpeaker, checked before it, had
    // been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
