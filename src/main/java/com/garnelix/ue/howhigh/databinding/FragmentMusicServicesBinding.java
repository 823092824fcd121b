/*
 * Binds the fragment_music_services layout, a ConstraintLayout root with one required
 * RecyclerView, to typed fields. inflate creates the tree and hands it to bind, which returns the
 * binding or throws naming the missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentMusicServicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView servicesList;

  private FragmentMusicServicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView servicesList) {
    this.rootView = rootView;
    this.servicesList = servicesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on the parent, so it must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_music_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicServicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.servicesList;
      // The search covers all descendants of the root's children, so the list may be nested at any
      // depth.
      RecyclerView servicesList = ViewBindings.findChildViewById(rootView, id);
      if (servicesList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new FragmentMusicServicesBinding((ConstraintLayout) rootView, servicesList);
    }
    // Only one lookup can fail, so the message always names the list's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
