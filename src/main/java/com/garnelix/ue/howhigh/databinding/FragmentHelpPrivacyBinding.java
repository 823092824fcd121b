/*
 * Binds the privacy help layout, exposing its LinearLayout root, the privacyLink TextView and the
 * privacyToggleLayout FormToggleView. Instances come only from bind, reached directly or through
 * inflate. The fields are final, so a binding always refers to the views of the one tree it was
 * built from.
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
import com.garnelix.ue.howhigh.ui.FormToggleView;

/**
 * Binds fragment_help_privacy.
 */
public final class FragmentHelpPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final FormToggleView privacyToggleLayout;

  private FragmentHelpPrivacyBinding(@NonNull LinearLayout rootView, @NonNull TextView privacyLink, @NonNull FormToggleView privacyToggleLayout) {
    this.rootView = rootView;
    this.privacyLink = privacyLink;
    this.privacyToggleLayout = privacyToggleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is what bind receives, so the layout's own root must be a LinearLayout.
    View root = inflater.inflate(R.layout.fragment_help_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // privacyLink is checked first; if it is missing, privacyToggleLayout is never searched and
      // the exception names privacyLink.
      id = R.id.privacyLink;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.privacyToggleLayout;
      FormToggleView privacyToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyToggleLayout == null) {
        break missingId;
      }

      return new FragmentHelpPrivacyBinding((LinearLayout) rootView, privacyLink, privacyToggleLayout);
    }
    // Resources.getResourceName yields a package:type/entry string for the stored ID, which is
    // appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
