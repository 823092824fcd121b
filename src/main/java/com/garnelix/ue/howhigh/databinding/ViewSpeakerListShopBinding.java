/*
 * Gives typed access to the view_speaker_list_shop layout, whose root LinearLayout is its only
 * bound view and is exposed twice, through getRoot() and as speakerList. bind searches for no
 * children, so binding can fail only on a null root or a root of the wrong type.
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

public final class ViewSpeakerListShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout speakerList;

  private ViewSpeakerListShopBinding(@NonNull LinearLayout rootView,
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
  public static ViewSpeakerListShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeakerListShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is attached only below and only when asked; a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_speaker_list_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeakerListShopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout's root is not a LinearLayout.
    LinearLayout speakerList = (LinearLayout) rootView;

    return new ViewSpeakerListShopBinding((LinearLayout) rootView, speakerList);
  }
}
