/*
 * Binds the dialog_turn_of_outdoor_mode layout, a BlurView root that also fills the background
 * field, with a title, message and two buttons for declining or turning off. Both inflate
 * overloads feed bind, which casts the root first and then looks up the four children in turn. The
 * first missing one aborts with a NullPointerException naming its id.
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

public final class DialogTurnOfOutdoorModeBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Same object as rootView, so changes made through background affect the root returned by
   * getRoot.
   */
  @NonNull
  public final BlurView background;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnTurnOff;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogTurnOfOutdoorModeBinding(@NonNull BlurView rootView,
      @NonNull BlurView background, @NonNull Button btnNo, @NonNull Button btnTurnOff,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.background = background;
    this.btnNo = btnNo;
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
  public static DialogTurnOfOutdoorModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTurnOfOutdoorModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; addView below attaches when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_turn_of_outdoor_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTurnOfOutdoorModeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // A root of another type fails this cast with ClassCastException before any child is looked
      // up.
      BlurView background = (BlurView) rootView;

      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_turn_off;
      Button btnTurnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOff == null) {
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

      return new DialogTurnOfOutdoorModeBinding((BlurView) rootView, background, btnNo, btnTurnOff,
          tvMessage, tvTitle);
    }
    // id is left at the failed lookup, for example R.id.btn_turn_off when btnNo exists but
    // btnTurnOff does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
