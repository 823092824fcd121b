/*
 * Binds the R.layout.fragment_power_on_go_settings tree, whose root is a BlurView. It exposes
 * eight descendants, and the root a second time as backgroundView. inflate builds the tree and
 * hands it to bind. bind casts the root, then looks up the children by id in field order and
 * throws at the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class FragmentPowerOnGoSettingsBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * The same object as rootView; it comes from the cast in bind, not from an id lookup.
   */
  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView dotOne;

  @NonNull
  public final TextView dotOneDescription;

  @NonNull
  public final TextView dotOneTitle;

  @NonNull
  public final TextView dotTwo;

  @NonNull
  public final Button goSettings;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button maybeLater;

  private FragmentPowerOnGoSettingsBinding(@NonNull BlurView rootView,
      @NonNull BlurView backgroundView, @NonNull LinearLayout buttonContainer,
      @NonNull TextView dotOne, @NonNull TextView dotOneDescription, @NonNull TextView dotOneTitle,
      @NonNull TextView dotTwo, @NonNull Button goSettings, @NonNull TextView header,
      @NonNull Button maybeLater) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.buttonContainer = buttonContainer;
    this.dotOne = dotOne;
    this.dotOneDescription = dotOneDescription;
    this.dotOneTitle = dotOneTitle;
    this.dotTwo = dotTwo;
    this.goSettings = goSettings;
    this.header = header;
    this.maybeLater = maybeLater;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerOnGoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerOnGoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only lends layout parameters; addView below attaches
    // the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_power_on_go_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerOnGoSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before any
      // missing-view check runs.
      BlurView backgroundView = (BlurView) rootView;

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The resource id is dot_one while the field is dotOne. A missing view is reported by the
      // resource name, ending in id/dot_one.
      id = R.id.dot_one;
      TextView dotOne = ViewBindings.findChildViewById(rootView, id);
      if (dotOne == null) {
        break missingId;
      }

      id = R.id.dotOneDescription;
      TextView dotOneDescription = ViewBindings.findChildViewById(rootView, id);
      if (dotOneDescription == null) {
        break missingId;
      }

      id = R.id.dotOneTitle;
      TextView dotOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (dotOneTitle == null) {
        break missingId;
      }

      id = R.id.dot_two;
      TextView dotTwo = ViewBindings.findChildViewById(rootView, id);
      if (dotTwo == null) {
        break missingId;
      }

      id = R.id.goSettings;
      Button goSettings = ViewBindings.findChildViewById(rootView, id);
      if (goSettings == null) {
        break missingId;
      }

      // R.id.header is also looked up in FragmentPowerOffBinding. The search only covers this
      // rootView's descendants, so each binding gets the view from its own tree.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.maybeLater;
      Button maybeLater = ViewBindings.findChildViewById(rootView, id);
      if (maybeLater == null) {
        break missingId;
      }

      // backgroundView and rootView are the same BlurView passed twice.
      return new FragmentPowerOnGoSettingsBinding((BlurView) rootView, backgroundView,
          buttonContainer, dotOne, dotOneDescription, dotOneTitle, dotTwo, goSettings, header,
          maybeLater);
    }
    // Reached only by a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
