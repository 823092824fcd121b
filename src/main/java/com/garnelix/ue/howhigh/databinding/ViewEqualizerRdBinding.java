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
import com.garnelix.ue.howhigh.ui.view.EqualizerRDSeekBar;

/**
 * A binding class for the 'view_equalizer_rd.xml' layout.
 * This class is used to access the views defined in the layout.
 */
public final class ViewEqualizerRdBinding implements ViewBinding {
  /**
   * Both this field and equalizerLayout hold the same LinearLayout instance, as set in bind().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EqualizerRDSeekBar bassEq;

  /**
   * This is the root view itself, not a separate child. Changing one of these two fields' views
   * affects the other.
   */
  @NonNull
  public final LinearLayout equalizerLayout;

  @NonNull
  public final EqualizerRDSeekBar midBassEq;

  @NonNull
  public final EqualizerRDSeekBar midEq;

  @NonNull
  public final EqualizerRDSeekBar midTrebleEq;

  @NonNull
  public final EqualizerRDSeekBar trebleEq;

  /**
   * Private so that instances come only from bind().
   */
  private ViewEqualizerRdBinding(@NonNull LinearLayout rootView,
      @NonNull EqualizerRDSeekBar bassEq, @NonNull LinearLayout equalizerLayout,
      @NonNull EqualizerRDSeekBar midBassEq, @NonNull EqualizerRDSeekBar midEq,
      @NonNull EqualizerRDSeekBar midTrebleEq, @NonNull EqualizerRDSeekBar trebleEq) {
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

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater to be used for inflating views.
   * @return a new instance of ViewEqualizerRdBinding.
   */
  @NonNull
  public static ViewEqualizerRdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout for this binding class.
   *
   * @param inflater the LayoutInflater used to inflate the layout resource.
   * @param parent the parent ViewGroup to which the layout will be attached.
   * @param attachToParent if true, the layout will be attached to the parent ViewGroup.
   * @return a new instance of ViewEqualizerRdBinding.
   */
  @NonNull
  public static ViewEqualizerRdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added manually, so binding is the same in both
    // modes.
    View root = inflater.inflate(R.layout.view_equalizer_rd, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views for the ViewEqualizerRdBinding instance.
   *
   * @param rootView the root view of the instance
   * @return the bound ViewEqualizerRdBinding instance
   * @throws NullPointerException if any of the views are not found
   */
  @NonNull
  public static ViewEqualizerRdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The five seek bars are required and are checked in order from bass to treble. The first one
    // missing is the one reported.
    missingId: {
      id = R.id.bass_eq;
      EqualizerRDSeekBar bassEq = ViewBindings.findChildViewById(rootView, id);
      if (bassEq == null) {
        break missingId;
      }

      // This takes the root directly instead of looking it up, so it can never trigger the
      // missing-view error. It throws a ClassCastException if the root is not a LinearLayout.
      LinearLayout equalizerLayout = (LinearLayout) rootView;

      id = R.id.mid_bass_eq;
      EqualizerRDSeekBar midBassEq = ViewBindings.findChildViewById(rootView, id);
      if (midBassEq == null) {
        break missingId;
      }

      id = R.id.mid_eq;
      EqualizerRDSeekBar midEq = ViewBindings.findChildViewById(rootView, id);
      if (midEq == null) {
        break missingId;
      }

      id = R.id.mid_treble_eq;
      EqualizerRDSeekBar midTrebleEq = ViewBindings.findChildViewById(rootView, id);
      if (midTrebleEq == null) {
        break missingId;
      }

      id = R.id.treble_eq;
      EqualizerRDSeekBar trebleEq = ViewBindings.findChildViewById(rootView, id);
      if (trebleEq == null) {
        break missingId;
      }

      // rootView and equalizerLayout are passed here as the same object.
      return new ViewEqualizerRdBinding((LinearLayout) rootView, bassEq, equalizerLayout,
          midBassEq, midEq, midTrebleEq, trebleEq);
    }
    // Reached only after a break, so id names the missing seek bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
