/*
 * Binds the force-connect layout, whose root is a FrameLayout holding a BlurView and confirm and
 * deny buttons. bind checks all three in order and reports the first missing id by name. Callers
 * then use the three fields without null checks.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;
import eightbitlab.com.blurview.BlurView;

/**
 * Binds fragment_force_connect.
 */
public final class FragmentForceConnectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * BlurView comes from a separate blur library, and the binding only holds the reference.
   */
  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final Button deny;

  private FragmentForceConnectBinding(@NonNull FrameLayout rootView, @NonNull BlurView backgroundView, @NonNull Button confirm, @NonNull Button deny) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.confirm = confirm;
    this.deny = deny;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForceConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForceConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. addView below attaches it when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_force_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForceConnectBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming that view, skipping the constructor entirely.
    missingId: {
      id = R.id.backgroundView;
      BlurView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.deny;
      Button deny = ViewBindings.findChildViewById(rootView, id);
      if (deny == null) {
        break missingId;
      }

      // The cast to FrameLayout means bind accepts only this layout's root. A ConstraintLayout
      // root from another layout would throw ClassCastException.
      return new FragmentForceConnectBinding((FrameLayout) rootView, backgroundView, confirm, deny);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
