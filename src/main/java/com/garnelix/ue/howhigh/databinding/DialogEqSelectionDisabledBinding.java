/*
 * Binds the dialog_eq_selection_disabled layout: a BlurView root holding two Buttons (btn_keep_on,
 * btn_turn_off) and two TextViews (tv_message, tv_title). bind resolves each id in turn and throws
 * on the first one that is absent. It then passes all views to the private constructor, so every
 * public field is non-null. The one-argument inflate leaves the root unattached, and the
 * three-argument form can add it to a parent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class DialogEqSelectionDisabledBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Refers to the root view, the same reference held in rootView and returned by getRoot.
   */
  @NonNull
  public final BlurView background;

  @NonNull
  public final Button btnKeepOn;

  @NonNull
  public final Button btnTurnOff;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are matched by position. Swapping btnKeepOn and btnTurnOff, or tvMessage and
   * tvTitle, still compiles because the types match, but it binds each field to the other view.
   */
  private DialogEqSelectionDisabledBinding(@NonNull BlurView rootView,
      @NonNull BlurView background, @NonNull Button btnKeepOn, @NonNull Button btnTurnOff,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.background = background;
    this.btnKeepOn = btnKeepOn;
    this.btnTurnOff = btnTurnOff;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEqSelectionDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEqSelectionDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. addView below attaches the root when
    // asked, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.dialog_eq_selection_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEqSelectionDisabledBinding bind(@NonNull View rootView) {
    BlurView background = (BlurView) rootView;

    // Checks run in the order written. If both button ids are missing, only btn_keep_on is named
    // in the exception, because the method stops at the first throw.
    Button btnKeepOn = ViewBindings.findChildViewById(rootView, R.id.btn_keep_on);
    if (btnKeepOn == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.btn_keep_on);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    Button btnTurnOff = ViewBindings.findChildViewById(rootView, R.id.btn_turn_off);
    if (btnTurnOff == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.btn_turn_off);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The TextView type is enforced at this assignment. A view with this id that is not a TextView
    // throws ClassCastException here, not later at use.
    TextView tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
    if (tvMessage == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.tv_message);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
    if (tvTitle == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.tv_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only after all four lookups succeed, so the constructor never gets a null.
    return new DialogEqSelectionDisabledBinding((BlurView) rootView, background, btnKeepOn,
        btnTurnOff, tvMessage, tvTitle);
  }
}
