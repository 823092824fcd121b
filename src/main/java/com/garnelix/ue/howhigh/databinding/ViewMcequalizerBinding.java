/*
 * Binds the equalizer layout's root LinearLayout and its five MCEqualizerSeekBar children to typed
 * final fields, so callers can reach them without repeated view lookups. Either inflate overload
 * builds the view tree and passes its root to bind. bind resolves each child by ID and hands
 * everything to the private constructor. bind can also be called directly on a tree that was
 * inflated elsewhere.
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
import com.garnelix.ue.howhigh.ui.view.MCEqualizerSeekBar;

public final class ViewMcequalizerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MCEqualizerSeekBar bassEq;

  /**
   * bind does not look this up by ID: it fills it with the root view itself, so this field and
   * getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout equalizerLayout;

  @NonNull
  public final MCEqualizerSeekBar midBassEq;

  @NonNull
  public final MCEqualizerSeekBar midEq;

  @NonNull
  public final MCEqualizerSeekBar midTrebleEq;

  @NonNull
  public final MCEqualizerSeekBar trebleEq;

  private ViewMcequalizerBinding(@NonNull LinearLayout rootView, @NonNull MCEqualizerSeekBar bassEq,
      @NonNull LinearLayout equalizerLayout, @NonNull MCEqualizerSeekBar midBassEq,
      @NonNull MCEqualizerSeekBar midEq, @NonNull MCEqualizerSeekBar midTrebleEq,
      @NonNull MCEqualizerSeekBar trebleEq) {
    this.rootView = rootView;
    this.bassEq = bassEq;
    this.equalizerLayout = equalizerLayout;
    this.midBassEq = midBassEq;
    this.midEq = midEq;
    this.midTrebleEq = midTrebleEq;
    this.trebleEq = trebleEq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMcequalizerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMcequalizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. When attachToParent is true the root is added by
    // addView instead, which needs a non-null parent. A parent passed with false still supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.view_mcequalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMcequalizerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.bass_eq;
      MCEqualizerSeekBar bassEq = ViewBindings.findChildViewById(rootView, id);
      if (bassEq == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, and it happens
      // before the remaining seek bars are looked up.
      LinearLayout equalizerLayout = (LinearLayout) rootView;

      id = R.id.mid_bass_eq;
      MCEqualizerSeekBar midBassEq = ViewBindings.findChildViewById(rootView, id);
      if (midBassEq == null) {
        break missingId;
      }

      id = R.id.mid_eq;
      MCEqualizerSeekBar midEq = ViewBindings.findChildViewById(rootView, id);
      if (midEq == null) {
        break missingId;
      }

      id = R.id.mid_treble_eq;
      MCEqualizerSeekBar midTrebleEq = ViewBindings.findChildViewById(rootView, id);
      if (midTrebleEq == null) {
        break missingId;
      }

      id = R.id.treble_eq;
      MCEqualizerSeekBar trebleEq = ViewBindings.findChildViewById(rootView, id);
      if (trebleEq == null) {
        break missingId;
      }

      return new ViewMcequalizerBinding((LinearLayout) rootView, bassEq, equalizerLayout, midBassEq,
          midEq, midTrebleEq, trebleEq);
    }
    // Reached only through a break. id still holds the lookup that failed, so if the first two
    // seek bars are found but mid_eq is not, the message carries the resource name of R.id.mid_eq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
