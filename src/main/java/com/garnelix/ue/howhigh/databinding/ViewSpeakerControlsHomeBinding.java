/*
 * Gives typed access to the view_speaker_controls_home layout, exposing its root LinearLayout also
 * as speakerList. Both inflate overloads end in bind, which looks up no children and only checks
 * and casts the root.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnelix.ue.howhigh.R;

public final class ViewSpeakerControlsHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, not a child view.
   */
  @NonNull
  public final LinearLayout speakerList;

  private ViewSpeakerControlsHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout speakerList) {
    this.rootView = rootView;
    this.speakerList = speakerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeakerControlsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeakerControlsHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching is done below, so attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_speaker_controls_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeakerControlsHomeBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check keeps a null root out of the fields. A root of
    // another type throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout speakerList = (LinearLayout) rootView;

    return new ViewSpeakerControlsHomeBinding((LinearLayout) rootView, speakerList);
  }
}
