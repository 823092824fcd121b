/*
 * Wraps the inflated settings layout that holds one toggle view, giving callers typed access to
 * its root LinearLayout and to gestureControlsToggle. Both inflate overloads lead into bind, which
 * looks up the toggle by ID and either builds the binding or throws with the missing resource
 * name. The constructor is private, so bind is the only way to obtain an instance.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormToggleView;

/**
 * Binds fragment_gesture_controls_settings.
 */
public final class FragmentGestureControlsSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormToggleView gestureControlsToggle;

  private FragmentGestureControlsSettingsBinding(@NonNull LinearLayout rootView, @NonNull FormToggleView gestureControlsToggle) {
    this.rootView = rootView;
    this.gestureControlsToggle = gestureControlsToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGestureControlsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGestureControlsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, so bind receives the right view; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_gesture_controls_settings, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGestureControlsSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gestureControlsToggle;
      FormToggleView gestureControlsToggle = ViewBindings.findChildViewById(rootView, id);
      if (gestureControlsToggle == null) {
        break missingId;
      }

      return new FragmentGestureControlsSettingsBinding((LinearLayout) rootView, gestureControlsToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
