/*
 * Binds a header layout with a title and a subtitle text view under a ConstraintLayout root. The
 * inflate overloads create the view and hand it to bind. bind finds both text views by id and
 * returns a binding only when both exist. Otherwise it throws an exception naming the first
 * missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class OnboardingSpeakerListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  private OnboardingSpeakerListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSpeakerListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSpeakerListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the view unattached, with parent used only for layout params. The explicit
    // addView then attaches it, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_speaker_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSpeakerListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The subtitle is looked up before the title. If both are absent, id still holds
    // header_subtitle at the break, so only that name appears in the exception.
    missingId: {
      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new OnboardingSpeakerListHeaderBinding((ConstraintLayout) rootView, headerSubtitle,
          headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
