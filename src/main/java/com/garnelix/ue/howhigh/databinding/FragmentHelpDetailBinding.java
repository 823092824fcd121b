/*
 * Binds the help-detail layout, exposing its root ConstraintLayout, a WebView and a title TextView
 * as final fields. Callers either inflate the layout through one of the inflate overloads or pass
 * an existing root to bind. Both paths end in bind's ID lookups, which fail fast with a
 * NullPointerException naming the first absent view.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_help_detail.
 */
public final class FragmentHelpDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView helpDetailWebView;

  @NonNull
  public final TextView helpTitleLabel;

  private FragmentHelpDetailBinding(@NonNull ConstraintLayout rootView, @NonNull WebView helpDetailWebView, @NonNull TextView helpTitleLabel) {
    this.rootView = rootView;
    this.helpDetailWebView = helpDetailWebView;
    this.helpTitleLabel = helpTitleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still handing over parent lets the layout root get the parent's
    // layout parameters without being attached, so the returned view is the root itself.
    View root = inflater.inflate(R.layout.fragment_help_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // helpDetailWebView is looked up before helpTitleLabel, so when both are missing only
      // helpDetailWebView is reported.
      id = R.id.helpDetailWebView;
      WebView helpDetailWebView = ViewBindings.findChildViewById(rootView, id);
      if (helpDetailWebView == null) {
        break missingId;
      }

      id = R.id.helpTitleLabel;
      TextView helpTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (helpTitleLabel == null) {
        break missingId;
      }

      return new FragmentHelpDetailBinding((ConstraintLayout) rootView, helpDetailWebView, helpTitleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
