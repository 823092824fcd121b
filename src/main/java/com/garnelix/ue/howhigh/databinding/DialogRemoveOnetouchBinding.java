/*
 * Binds the dialog_remove_onetouch layout, a ConstraintLayout holding a ViewPager with its page
 * indicator, two text views and footer rows with cancel and remove buttons. Inflation follows one
 * path: inflate picks up the parent's layout params, optionally adds the root, then bind resolves
 * eight children by id in a fixed order. The first lookup that returns null ends the labeled block
 * and produces a NullPointerException carrying that view's resource name, so a returned binding
 * has every field non-null. The root itself is reached only through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garnelix.ue.howhigh.R;
import com.rd.PageIndicatorView;

public final class DialogRemoveOnetouchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout footer;

  /**
   * Page indicator from the com.rd library; this binding only finds it by id and does not connect
   * it to viewPager.
   */
  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final LinearLayout skipNextButtons;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ViewPager viewPager;

  private DialogRemoveOnetouchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull LinearLayout footer,
      @NonNull PageIndicatorView indicator, @NonNull Button removeButton,
      @NonNull LinearLayout skipNextButtons, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.footer = footer;
    this.indicator = indicator;
    this.removeButton = removeButton;
    this.skipNextButtons = skipNextButtons;
    this.textView = textView;
    this.textView2 = textView2;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveOnetouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveOnetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent; with
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_remove_onetouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveOnetouchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, from cancelButton to viewPager; if several views are
      // missing, only the first in this order is reported.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.removeButton;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.skipNextButtons;
      LinearLayout skipNextButtons = ViewBindings.findChildViewById(rootView, id);
      if (skipNextButtons == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all eight children are found, so a wrong root
      // type fails here with ClassCastException rather than earlier.
      return new DialogRemoveOnetouchBinding((ConstraintLayout) rootView, cancelButton, footer,
          indicator, removeButton, skipNextButtons, textView, textView2, viewPager);
    }
    // getResourceName throws Resources.NotFoundException if the id cannot be resolved to a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
