/*
 * Wraps a FrameLayout root and its servicesList RecyclerView in one object. inflate builds the
 * layout and delegates to bind. bind looks up servicesList and throws NullPointerException naming
 * the resource if that view is absent.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_one_touch_settings.
 */
public final class FragmentOneTouchSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView servicesList;

  private FragmentOneTouchSettingsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView servicesList) {
    this.rootView = rootView;
    this.servicesList = servicesList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneTouchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneTouchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the FrameLayout root as the return value; any attachment happens through
    // addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_one_touch_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneTouchSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.servicesList;
      RecyclerView servicesList = ViewBindings.findChildViewById(rootView, id);
      if (servicesList == null) {
        break missingId;
      }

      return new FragmentOneTouchSettingsBinding((FrameLayout) rootView, servicesList);
    }
    // getResourceName turns the int id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
