/*
 * Binds the fragment_mc_smarteq_tutorial layout, a ConstraintLayout root with five required
 * children, to typed fields. Both inflate overloads end in bind, which looks each child up by id
 * and either builds the binding or throws for the first id it cannot find.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentMcSmarteqTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextureView animationView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView footer;

  @NonNull
  public final Button gotIT;

  @NonNull
  public final TextView headerLabel;

  private FragmentMcSmarteqTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextureView animationView, @NonNull ImageButton closeButton,
      @NonNull TextView footer, @NonNull Button gotIT, @NonNull TextView headerLabel) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.closeButton = closeButton;
    this.footer = footer;
    this.gotIT = gotIT;
    this.headerLabel = headerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcSmarteqTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcSmarteqTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; addView below does the actual
    // attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mc_smarteq_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcSmarteqTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Every exit through break leaves id naming the view just looked for, which the code after the
    // block reports.
    missingId: {
      id = R.id.animationView;
      // A TextureView is found like any other child; nothing here sets it up for drawing.
      TextureView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.gotIT;
      Button gotIT = ViewBindings.findChildViewById(rootView, id);
      if (gotIT == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // The root cast succeeds only for a ConstraintLayout root; a different root class throws
      // ClassCastException even when every child was found.
      return new FragmentMcSmarteqTutorialBinding((ConstraintLayout) rootView, animationView,
          closeButton, footer, gotIT, headerLabel);
    }
    // Converts the failing id to its resource name so the NullPointerException message reads as a
    // layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
