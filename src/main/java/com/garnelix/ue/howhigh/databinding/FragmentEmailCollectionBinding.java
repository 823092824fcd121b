/*
 * Connects the email-collection layout to typed fields. inflate builds the view tree and passes
 * its root to bind, which looks up ten required views by id. If any is absent, bind fails at once
 * with that id's resource name. Once an instance exists, every field is final and non-null, so
 * callers read binding.emailField and the rest directly. getRoot returns the ConstraintLayout at
 * the top of the layout.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_email_collection.
 */
public final class FragmentEmailCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final EditText nameField;

  @NonNull
  public final EditText birthdayField;

  @NonNull
  public final TextView birthdayError;

  /**
   * Only a reference: the checked state lives in the CheckBox itself, not in the binding.
   */
  @NonNull
  public final CheckBox newsletterCheckbox;

  @NonNull
  public final TextView privacyLink;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so instances come only from bind, after every view has been checked.
   */
  private FragmentEmailCollectionBinding(@NonNull ConstraintLayout rootView, @NonNull EditText emailField, @NonNull TextView emailError, @NonNull EditText nameField, @NonNull EditText birthdayField, @NonNull TextView birthdayError, @NonNull CheckBox newsletterCheckbox, @NonNull TextView privacyLink, @NonNull Button positiveButton, @NonNull Button negativeButton, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.emailField = emailField;
    this.emailError = emailError;
    this.nameField = nameField;
    this.birthdayField = birthdayField;
    this.birthdayError = birthdayError;
    this.newsletterCheckbox = newsletterCheckbox;
    this.privacyLink = privacyLink;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false still lets the inflater build layout params for
    // the root from parent. The view is added by hand below. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_email_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailCollectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a lookup comes back null the break leaves
    // the block with id naming that view.
    missingId: {
      id = R.id.emailField;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.nameField;
      EditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.birthdayField;
      EditText birthdayField = ViewBindings.findChildViewById(rootView, id);
      if (birthdayField == null) {
        break missingId;
      }

      id = R.id.birthdayError;
      TextView birthdayError = ViewBindings.findChildViewById(rootView, id);
      if (birthdayError == null) {
        break missingId;
      }

      id = R.id.newsletterCheckbox;
      CheckBox newsletterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (newsletterCheckbox == null) {
        break missingId;
      }

      id = R.id.privacyLink;
      TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes rootView is this layout's ConstraintLayout. Binding any other view type
      // throws ClassCastException.
      return new FragmentEmailCollectionBinding((ConstraintLayout) rootView, emailField, emailError, nameField, birthdayField, birthdayError, newsletterCheckbox, privacyLink, positiveButton, negativeButton, progress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its package:id/name
    // form, so the message ends in id/emailField when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
