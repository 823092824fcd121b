/*
 * Binds the dialog_finish_ota layout so callers reach its title, message, two buttons and content
 * container as typed fields. Either inflate overload leads to bind, which looks up each required
 * child by id and builds the instance only when all are present. Otherwise it throws with the
 * resource name of the first missing one. The root BlurView is exposed twice, through getRoot and
 * the backgroundView field, which point at the same object.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class DialogFinishOtaBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Same object as rootView, because bind reuses the layout's root BlurView as the background.
   */
  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnUpdateNow;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogFinishOtaBinding(@NonNull BlurView rootView,
      @NonNull BlurView backgroundView, @NonNull Button btnLater, @NonNull Button btnUpdateNow,
      @NonNull ConstraintLayout content, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.btnLater = btnLater;
    this.btnUpdateNow = btnUpdateNow;
    this.content = content;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFinishOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFinishOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // while the add is done separately below; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_finish_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFinishOtaBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root must be a BlurView or this cast throws ClassCastException before any child lookup
      // runs.
      BlurView backgroundView = (BlurView) rootView;

      id = R.id.btn_later;
      Button btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_update_now;
      Button btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogFinishOtaBinding((BlurView) rootView, backgroundView, btnLater, btnUpdateNow,
          content, tvMessage, tvTitle);
    }
    // id still holds the lookup that failed, so the message names the first missing view in the
    // order checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
