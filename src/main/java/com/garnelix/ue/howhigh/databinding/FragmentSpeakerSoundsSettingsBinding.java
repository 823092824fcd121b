/*
 * Binds the speaker sounds settings layout, whose LinearLayout root must contain one
 * FormToggleView with id speakerSoundsToggle. inflate builds the tree from
 * fragment_speaker_sounds_settings and calls bind. bind either returns a binding holding the root
 * and the toggle or throws a NullPointerException naming the missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormToggleView;

public final class FragmentSpeakerSoundsSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormToggleView speakerSoundsToggle;

  private FragmentSpeakerSoundsSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FormToggleView speakerSoundsToggle) {
    this.rootView = rootView;
    this.speakerSoundsToggle = speakerSoundsToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerSoundsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerSoundsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent but still
    // returns the LinearLayout itself. When attaching is requested, addView does it before the
    // lookup, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_speaker_sounds_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerSoundsSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      id = R.id.speakerSoundsToggle;
      FormToggleView speakerSoundsToggle = ViewBindings.findChildViewById(rootView, id);
      if (speakerSoundsToggle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another class throws ClassCastException
      // here, after the toggle has already been found.
      return new FragmentSpeakerSoundsSettingsBinding((LinearLayout) rootView, speakerSoundsToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
