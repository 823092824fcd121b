/*
 * Wraps the fragment_speakers_list layout, whose root is a LinearLayout, and exposes its one
 * RecyclerView. Both inflate overloads end in bind. bind looks the list up by id, casts the root
 * and calls the private constructor. When the list is absent it throws instead of returning, so an
 * existing instance always holds a non-null speakersList.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentSpeakersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView speakersList;

  private FragmentSpeakersListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView speakersList) {
    this.rootView = rootView;
    this.speakersList = speakersList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakersListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout parameters from, so the root's
    // layout_ attributes take effect only once some later parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because the inflater would then return the parent rather than the
    // inflated root. The parent here only supplies layout parameters, and the addView below does
    // the attaching, so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_speakers_list, parent, false);
    // parent is nullable in the signature, but it must be non-null whenever attachToParent is
    // true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakersListBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.speakers_list;
      RecyclerView speakersList = ViewBindings.findChildViewById(rootView, id);
      if (speakersList == null) {
        break missingId;
      }

      return new FragmentSpeakersListBinding((LinearLayout) rootView, speakersList);
    }
    // Only the break reaches this line. getResourceName turns the int id into a "package:id/entry"
    // string, so a missing list yields a message ending in "id/speakers_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
