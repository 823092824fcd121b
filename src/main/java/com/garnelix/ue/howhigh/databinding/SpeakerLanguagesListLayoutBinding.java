/*
 * Wraps the speaker_languages_list_layout layout, whose ConstraintLayout root must contain a
 * ListView with ID languages_list, and exposes that list through a final field. Both inflate
 * overloads load the layout and pass its root to bind. bind throws when the list is absent instead
 * of returning a binding.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class SpeakerLanguagesListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView languagesList;

  private SpeakerLanguagesListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView languagesList) {
    this.rootView = rootView;
    this.languagesList = languagesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakerLanguagesListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakerLanguagesListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated layout's top view, which bind
    // casts to ConstraintLayout; a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.speaker_languages_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakerLanguagesListLayoutBinding bind(@NonNull View rootView) {
    // Look up the required child; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.languages_list;
      ListView languagesList = ViewBindings.findChildViewById(rootView, id);
      if (languagesList == null) {
        break missingId;
      }

      return new SpeakerLanguagesListLayoutBinding((ConstraintLayout) rootView, languagesList);
    }
    // Only one lookup precedes this point, so id here is always R.id.languages_list and the
    // message ends in :id/languages_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
