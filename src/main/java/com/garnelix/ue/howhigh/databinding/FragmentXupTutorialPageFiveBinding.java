/*
 * Binds the fragment_xup_tutorial_page_five layout: a RelativeLayout root holding an image and two
 * text views. inflate inflates and optionally attaches the layout, then calls bind. bind resolves
 * image, message and title in that order and constructs the binding only if all three exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentXupTutorialPageFiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * message and title are both TextView, so swapping them at the call in bind would compile and
   * give each field the other's view.
   */
  private FragmentXupTutorialPageFiveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXupTutorialPageFiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXupTutorialPageFiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates the fifth tutorial page's layout only. Each page layout has its own binding
    // class, so this one cannot bind another page's root.
    View root = inflater.inflate(R.layout.fragment_xup_tutorial_page_five, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXupTutorialPageFiveBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The first absent id ends the search, so one call reports at most one missing view.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The id names here (image, message, title) are generic. findChildViewById searches only
      // below rootView, so matching ids in other layouts elsewhere on screen do not interfere.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments are passed in the same order as the constructor parameters: image, message,
      // title.
      return new FragmentXupTutorialPageFiveBinding((RelativeLayout) rootView, image, message,
          title);
    }
    // Example: if image and message are found but title is not, id is R.id.title at the break, and
    // the exception message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
