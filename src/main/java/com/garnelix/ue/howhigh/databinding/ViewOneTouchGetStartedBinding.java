/*
 * Inflates the one-touch get-started views, two TextViews and a remove ImageView, directly into a
 * required parent. That parent then serves as the binding's root. bind looks up each child by ID
 * in order and throws, naming the ID, at the first one missing.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewOneTouchGetStartedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView getStartedLinkText;

  @NonNull
  public final TextView oneTouchTitleText;

  @NonNull
  public final ImageView removeOneTouchButton;

  private ViewOneTouchGetStartedBinding(@NonNull View rootView,
      @NonNull TextView getStartedLinkText, @NonNull TextView oneTouchTitleText,
      @NonNull ImageView removeOneTouchButton) {
    this.rootView = rootView;
    this.getStartedLinkText = getStartedLinkText;
    this.oneTouchTitleText = oneTouchTitleText;
    this.removeOneTouchButton = removeOneTouchButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOneTouchGetStartedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the views have nothing to attach to and nothing to bind over, so a null
    // parent fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes the inflater attach the views at once, and bind then runs on parent
    // rather than on a fresh root.
    inflater.inflate(R.layout.view_one_touch_get_started, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOneTouchGetStartedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.getStartedLinkText;
      TextView getStartedLinkText = ViewBindings.findChildViewById(rootView, id);
      if (getStartedLinkText == null) {
        break missingId;
      }

      // If getStartedLinkText was found but this lookup fails, id stays at R.id.oneTouchTitleText
      // when the break jumps out, and that name appears in the exception.
      id = R.id.oneTouchTitleText;
      TextView oneTouchTitleText = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchTitleText == null) {
        break missingId;
      }

      id = R.id.removeOneTouchButton;
      ImageView removeOneTouchButton = ViewBindings.findChildViewById(rootView, id);
      if (removeOneTouchButton == null) {
        break missingId;
      }

      // rootView is passed on without a cast, so a root of any View class is accepted; only the
      // children's types are fixed.
      return new ViewOneTouchGetStartedBinding(rootView, getStartedLinkText, oneTouchTitleText,
          removeOneTouchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
