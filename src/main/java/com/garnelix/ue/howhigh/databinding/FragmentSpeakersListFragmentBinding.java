/*
 * Binds the fragment_speakers_list_fragment layout, a ConstraintLayout root holding one
 * RecyclerView. The inflate overloads inflate the layout and optionally attach it, then hand the
 * root to bind. bind finds speakersListView by id and either builds the binding or throws a
 * NullPointerException naming the missing id.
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

public final class FragmentSpeakersListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView speakersListView;

  private FragmentSpeakersListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView speakersListView) {
    this.rootView = rootView;
    this.speakersListView = speakersListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakersListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching, so the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakersListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root instead of the
    // parent; attaching happens separately just below.
    View root = inflater.inflate(R.layout.fragment_speakers_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakersListFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The labelled block lets a failed lookup jump straight to the error path. The success path
    // returns from inside the block, so code after it runs only on failure.
    missingId: {
      id = R.id.speakersListView;
      RecyclerView speakersListView = ViewBindings.findChildViewById(rootView, id);
      if (speakersListView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, even though
      // the child lookup succeeded.
      return new FragmentSpeakersListFragmentBinding((ConstraintLayout) rootView, speakersListView);
    }
    // id still holds R.id.speakersListView here because it is the only lookup, so the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
