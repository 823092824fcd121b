/*
 * Binds the speaker naming layout: a ConstraintLayout root with a clear-field ImageView, a
 * continue Button, a count TextView and the speakerTitleField EditText. inflate builds the tree
 * and bind verifies and collects the four children. The private constructor keeps bind as the sole
 * source of instances.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_name_speaker.
 */
public final class FragmentNameSpeakerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearTitleField;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView countIndicator;

  @NonNull
  public final EditText speakerTitleField;

  private FragmentNameSpeakerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearTitleField, @NonNull Button continueButton, @NonNull TextView countIndicator, @NonNull EditText speakerTitleField) {
    this.rootView = rootView;
    this.clearTitleField = clearTitleField;
    this.continueButton = continueButton;
    this.countIndicator = countIndicator;
    this.speakerTitleField = speakerTitleField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNameSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNameSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; with attachToRoot false the inflater returns
    // the layout root, which is what bind expects to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_name_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNameSpeakerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order clearTitleField, continueButton, countIndicator, speakerTitleField.
    // The first one returning null exits the block with id naming that view, and later views are
    // not searched.
    missingId: {
      id = R.id.clearTitleField;
      ImageView clearTitleField = ViewBindings.findChildViewById(rootView, id);
      if (clearTitleField == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.countIndicator;
      TextView countIndicator = ViewBindings.findChildViewById(rootView, id);
      if (countIndicator == null) {
        break missingId;
      }

      id = R.id.speakerTitleField;
      EditText speakerTitleField = ViewBindings.findChildViewById(rootView, id);
      if (speakerTitleField == null) {
        break missingId;
      }

      return new FragmentNameSpeakerBinding((ConstraintLayout) rootView, clearTitleField, continueButton, countIndicator, speakerTitleField);
    }
    // The exception is a NullPointerException rather than a checked exception, so callers of
    // inflate or bind see it without a declared throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
