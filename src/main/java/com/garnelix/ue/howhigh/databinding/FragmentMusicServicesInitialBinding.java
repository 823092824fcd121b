/*
 * Binds the fragment_music_services_initial layout, a ConstraintLayout root with a title, a
 * description and a RecyclerView, to typed fields. inflate builds the tree and passes the root to
 * bind. bind looks up description, servicesList and title in that order and stops at the first one
 * missing.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentMusicServicesInitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView servicesList;

  @NonNull
  public final TextView title;

  private FragmentMusicServicesInitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView servicesList, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.servicesList = servicesList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicServicesInitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicServicesInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root; attaching is done afterwards only if
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_music_services_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicServicesInitialBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor and goes to the exception, with id still set
    // to the view that failed.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.servicesList;
      // Shares its id name with the list in fragment_music_services; each binding searches only
      // its own root, so the two do not clash.
      RecyclerView servicesList = ViewBindings.findChildViewById(rootView, id);
      if (servicesList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root cast then decides success.
      return new FragmentMusicServicesInitialBinding((ConstraintLayout) rootView, description,
          servicesList, title);
    }
    // getResourceName gives the readable name of the failed id for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
