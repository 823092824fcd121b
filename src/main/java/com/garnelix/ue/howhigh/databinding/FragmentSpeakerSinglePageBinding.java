/*
 * Binds the single-page speaker layout. inflate builds the tree from fragment_speaker_single_page
 * and passes its root to bind. bind looks up five child views by id and stores them in final
 * fields, or throws naming the first id it could not find. The root must be a ConstraintLayout,
 * and getRoot returns that same object.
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

public final class FragmentSpeakerSinglePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView speakerAppButton;

  @NonNull
  public final TextView speakerDescription;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView speakerName;

  @NonNull
  public final TextView speakerNoAppButton;

  /**
   * The constructor is private, so instances come only from bind after every argument has been
   * checked non-null. Four parameters are TextView, so two swapped arguments in bind still compile
   * but bind the wrong text views.
   */
  private FragmentSpeakerSinglePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView speakerAppButton, @NonNull TextView speakerDescription,
      @NonNull ImageView speakerImage, @NonNull TextView speakerName,
      @NonNull TextView speakerNoAppButton) {
    this.rootView = rootView;
    this.speakerAppButton = speakerAppButton;
    this.speakerDescription = speakerDescription;
    this.speakerImage = speakerImage;
    this.speakerName = speakerName;
    this.speakerNoAppButton = speakerNoAppButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerSinglePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerSinglePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root and not the parent.
    // parent is still used for layout params, and it must be non-null when attachToParent is true,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_speaker_single_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerSinglePageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      // These ids use snake_case names while the fields use camelCase, so renaming an id in the
      // layout means changing the matching R.id reference here.
      id = R.id.speaker_app_button;
      TextView speakerAppButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerAppButton == null) {
        break missingId;
      }

      id = R.id.speaker_description;
      TextView speakerDescription = ViewBindings.findChildViewById(rootView, id);
      if (speakerDescription == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      id = R.id.speaker_no_app_button;
      TextView speakerNoAppButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerNoAppButton == null) {
        break missingId;
      }

      return new FragmentSpeakerSinglePageBinding((ConstraintLayout) rootView, speakerAppButton,
          speakerDescription, speakerImage, speakerName, speakerNoAppButton);
    }
    // id still holds the last id tried. For example, if the first two lookups succeed and the
    // third fails, the message names speaker_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
