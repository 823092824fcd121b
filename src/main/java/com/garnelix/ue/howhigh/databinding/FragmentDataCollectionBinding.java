/*
 * Gives typed access to the privacy-prompt views of the fragment_data_collection layout: the
 * title, description and link texts, the Yes and Cancel buttons, and the row that holds them. Both
 * inflate overloads build the view tree and pass its root to bind. bind resolves each id in turn
 * and either returns a binding with every field set or throws, naming the first id it could not
 * find. The constructor is private, so every instance comes from bind with no null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

import eightbitlab.com.blurview.BlurView;

public final class FragmentDataCollectionBinding implements ViewBinding {
  /**
   * The layout root, which is also exposed as backgroundView.
   */
  @NonNull
  private final BlurView rootView;

  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final LinearLayout privacyButtons;

  @NonNull
  public final Button privacyCancel;

  @NonNull
  public final TextView privacyDescription;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final Button privacyYes;

  private FragmentDataCollectionBinding(@NonNull BlurView rootView,
      @NonNull BlurView backgroundView, @NonNull LinearLayout privacyButtons,
      @NonNull Button privacyCancel, @NonNull TextView privacyDescription,
      @NonNull TextView privacyLink, @NonNull TextView privacyTitle, @NonNull Button privacyYes) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.privacyButtons = privacyButtons;
    this.privacyCancel = privacyCancel;
    this.privacyDescription = privacyDescription;
    this.privacyLink = privacyLink;
    this.privacyTitle = privacyTitle;
    this.privacyYes = privacyYes;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and not attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater builds layout params suited to that
    // container, and attaching happens by hand below. Because of that, parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_data_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this labelled block, skips the return and lands on the error path with id
    // still holding the lookup that came back null.
    missingId: {
      // The root view doubles as the background view.
      BlurView backgroundView = (BlurView) rootView;

      id = R.id.privacyButtons;
      // The generic result is cast to LinearLayout on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      LinearLayout privacyButtons = ViewBindings.findChildViewById(rootView, id);
      if (privacyButtons == null) {
        break missingId;
      }

      id = R.id.privacyCancel;
      Button privacyCancel = ViewBindings.findChildViewById(rootView, id);
      if (privacyCancel == null) {
        break missingId;
      }

      id = R.id.privacyDescription;
      TextView privacyDescription = ViewBindings.findChildViewById(rootView, id);
      if (privacyDescription == null) {
        break missingId;
      }

      id = R.id.privacyLink;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.privacyYes;
      Button privacyYes = ViewBindings.findChildViewById(rootView, id);
      if (privacyYes == null) {
        break missingId;
      }

      return new FragmentDataCollectionBinding((BlurView) rootView, backgroundView, privacyButtons,
          privacyCancel, privacyDescription, privacyLink, privacyTitle, privacyYes);
    }
    // getResourceName yields the package:type/entry form. For example, a missing privacyCancel
    // reports an entry ending in id/privacyCancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
