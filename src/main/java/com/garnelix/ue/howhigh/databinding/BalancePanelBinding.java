/*
 * Holds the views of the balance panel: a title label, a SideSeekBar and the left and right
 * labels. Unlike the screen layouts, its root is a LinearLayout. inflate creates the tree from
 * R.layout.balance_panel and passes the root to bind. bind finds the four views by id, stores them
 * in final fields, and throws if any is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.SideSeekBar;

public final class BalancePanelBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final SideSeekBar balanceSeekBar;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView rightLabel;

  /**
   * Only bind calls this, after all four lookups succeed, so no field is null.
   */
  private BalancePanelBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceLabel,
      @NonNull SideSeekBar balanceSeekBar, @NonNull TextView leftLabel,
      @NonNull TextView rightLabel) {
    this.rootView = rootView;
    this.balanceLabel = balanceLabel;
    this.balanceSeekBar = balanceSeekBar;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalancePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied until it is put into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalancePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets a panel placed inside another layout take its params from that
    // layout; attaching is done by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.balance_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalancePanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id holding the missing view's id.
    missingId: {
      id = R.id.balanceLabel;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.balanceSeekBar;
      // The result is cast to the project's SideSeekBar; a view of another class with this id
      // throws ClassCastException.
      SideSeekBar balanceSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (balanceSeekBar == null) {
        break missingId;
      }

      id = R.id.leftLabel;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.rightLabel;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the four lookups, so a wrong root type fails
      // here.
      return new BalancePanelBinding((LinearLayout) rootView, balanceLabel, balanceSeekBar,
          leftLabel, rightLabel);
    }
    // If both leftLabel and rightLabel were missing, the message would name only leftLabel, since
    // it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
