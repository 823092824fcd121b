/*
 * Binds the dialog_html_message layout, whose root is itself the only view: a TextView exposed
 * both by getRoot and as the message field. Inflation goes through bind, which does no child
 * lookups, so it cannot fail on a missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnelix.ue.howhigh.R;

public final class DialogHtmlMessageBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView message;

  private DialogHtmlMessageBinding(@NonNull TextView rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHtmlMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHtmlMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_html_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHtmlMessageBinding bind(@NonNull View rootView) {
    // Explicit null guard, since with no child lookups nothing else would reject a null root;
    // casting null succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // message and rootView are the same TextView; a root of any other type throws
    // ClassCastException here.
    TextView message = (TextView) rootView;

    return new DialogHtmlMessageBinding((TextView) rootView, message);
  }
}
