/*
 * Holds typed references to the views of the fragment_speaker_languages layout, whose FrameLayout
 * root contains two nested sub-layouts that each get their own binding. The inflate overloads
 * build the view tree without attaching it, attach it only on request, and pass the new root to
 * bind. bind looks up the update layout first and then the list layout, and returns a binding only
 * when both are found; otherwise it throws, naming the missing ID.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentSpeakerLanguagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by passing the child found under language_update_layout to that binding's own bind.
   */
  @NonNull
  public final SpeakerLanguagesUpdateLayoutBinding languageUpdateLayout;

  @NonNull
  public final SpeakerLanguagesListLayoutBinding languagesLayout;

  private FragmentSpeakerLanguagesBinding(@NonNull FrameLayout rootView,
      @NonNull SpeakerLanguagesUpdateLayoutBinding languageUpdateLayout,
      @NonNull SpeakerLanguagesListLayoutBinding languagesLayout) {
    this.rootView = rootView;
    this.languageUpdateLayout = languageUpdateLayout;
    this.languagesLayout = languagesLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerLanguagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerLanguagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false is needed because inflate with attachToRoot true returns the parent rather than
    // the new root, and bind needs the root. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_speaker_languages, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerLanguagesBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.language_update_layout;
      View languageUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageUpdateLayout != null) {
        // The nested bind can throw on its own if that sub-layout lacks a required child.
        SpeakerLanguagesUpdateLayoutBinding binding_languageUpdateLayout = SpeakerLanguagesUpdateLayoutBinding.bind(languageUpdateLayout);
        id = R.id.languages_layout;
        View languagesLayout = ViewBindings.findChildViewById(rootView, id);
        if (languagesLayout != null) {
          SpeakerLanguagesListLayoutBinding binding_languagesLayout = SpeakerLanguagesListLayoutBinding.bind(languagesLayout);
          // The cast requires the layout's root to be a FrameLayout, or it throws
          // ClassCastException.
          return new FragmentSpeakerLanguagesBinding((FrameLayout) rootView, binding_languageUpdateLayout, binding_languagesLayout);
        }
        // Reached only when languages_layout is absent. When language_update_layout is absent, the
        // block ends with id still set to that ID.
        break missingId;
      }
    }
    // Turns the integer ID into its full resource name, for example
    // com.garnelix.ue.howhigh:id/languages_layout, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
