/*
 * Holds the views of the turn-on-Bluetooth screen: a settings button, a header text and an image.
 * inflate creates the tree from R.layout.activity_turn_on_bt and gives the root to bind. bind
 * looks up the three required views by id, stores them in final fields, and throws if any is
 * absent. This layout has no mask views.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivityTurnOnBtBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goSettings;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView videoView;

  /**
   * Only bind calls this, after all three views are found, so every field is non-null.
   */
  private ActivityTurnOnBtBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button goSettings, @NonNull TextView header, @NonNull ImageView videoView) {
    this.rootView = rootView;
    this.goSettings = goSettings;
    this.header = header;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTurnOnBtBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTurnOnBtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_turn_on_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTurnOnBtBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A missing view breaks out of this block with id still set to it, skipping the return.
    missingId: {
      id = R.id.goSettings;
      Button goSettings = ViewBindings.findChildViewById(rootView, id);
      if (goSettings == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The view found here is cast to ImageView; a view of another class with this id throws
      // ClassCastException.
      ImageView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after the three lookups succeed.
      return new ActivityTurnOnBtBinding((ConstraintLayout) rootView, goSettings, header,
          videoView);
    }
    // For example, a missing goSettings gives "Missing required view with ID:
    // <package>:id/goSettings", and later misses are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
