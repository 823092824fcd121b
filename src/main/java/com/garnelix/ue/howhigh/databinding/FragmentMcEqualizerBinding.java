/*
 * Wraps the fragment_mc_equalizer layout in an object with one typed reference per required view,
 * so callers get each view once instead of looking it up by id every time. Either inflate overload
 * builds the view tree and hands its root to bind, which finds each child by id and passes them
 * all to the private constructor. A layout missing any of these ids fails in bind with an
 * exception that names the first missing id. Here the root ConstraintLayout is exposed twice, as
 * getRoot() and as backgroundView, and both refer to the same object.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.MCEqualizerView;

public final class FragmentMcEqualizerBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind fills it with the view it was given, so it is the same instance as
   * backgroundView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adaptiveEQlabel;

  @NonNull
  public final SwitchCompat adaptiveEQtoggle;

  /**
   * Not a child lookup: bind casts the root itself into this field, so it is identical to
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout backgroundView;

  @NonNull
  public final TextView bassLabel;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final MCEqualizerView equalizerView;

  @NonNull
  public final TextView indoorLabel;

  @NonNull
  public final TextView modesBtn;

  /**
   * Group is a View subclass, so it is found by id like any other child; it holds no children of
   * its own.
   */
  @NonNull
  public final Group outdoorControlGroup;

  @NonNull
  public final TextView outdoorLabel;

  @NonNull
  public final SwitchCompat outdoorToggle;

  @NonNull
  public final TextView resetBtn;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final ConstraintLayout saveResetControlGroup;

  @NonNull
  public final View separator;

  @NonNull
  public final Group smartControlGroup;

  @NonNull
  public final ImageView smartEQInfo;

  @NonNull
  public final TextView trebleLabel;

  private FragmentMcEqualizerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adaptiveEQlabel, @NonNull SwitchCompat adaptiveEQtoggle,
      @NonNull ConstraintLayout backgroundView, @NonNull TextView bassLabel,
      @NonNull TextView cancelBtn, @NonNull TextView deleteBtn,
      @NonNull MCEqualizerView equalizerView, @NonNull TextView indoorLabel,
      @NonNull TextView modesBtn, @NonNull Group outdoorControlGroup,
      @NonNull TextView outdoorLabel, @NonNull SwitchCompat outdoorToggle,
      @NonNull TextView resetBtn, @NonNull TextView saveBtn,
      @NonNull ConstraintLayout saveResetControlGroup, @NonNull View separator,
      @NonNull Group smartControlGroup, @NonNull ImageView smartEQInfo,
      @NonNull TextView trebleLabel) {
    // The constructor only assigns; it relies on bind having already rejected every null, which is
    // why the @NonNull fields need no checks here.
    this.rootView = rootView;
    this.adaptiveEQlabel = adaptiveEQlabel;
    this.adaptiveEQtoggle = adaptiveEQtoggle;
    this.backgroundView = backgroundView;
    this.bassLabel = bassLabel;
    this.cancelBtn = cancelBtn;
    this.deleteBtn = deleteBtn;
    this.equalizerView = equalizerView;
    this.indoorLabel = indoorLabel;
    this.modesBtn = modesBtn;
    this.outdoorControlGroup = outdoorControlGroup;
    this.outdoorLabel = outdoorLabel;
    this.outdoorToggle = outdoorToggle;
    this.resetBtn = resetBtn;
    this.saveBtn = saveBtn;
    this.saveResetControlGroup = saveResetControlGroup;
    this.separator = separator;
    this.smartControlGroup = smartControlGroup;
    this.smartEQInfo = smartEQInfo;
    this.trebleLabel = trebleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no LayoutParams from a container until the caller adds
   * it somewhere.
   */
  @NonNull
  public static FragmentMcEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, which bind
    // needs; attaching is then done by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mc_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcEqualizerBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so when a lookup fails and the block is left, this
    // still holds the id that was not found.
    int id;
    // Leaving this labelled block early skips the return and falls through to the exception;
    // reaching the end of the block returns a complete binding.
    missingId: {
      id = R.id.adaptiveEQlabel;
      TextView adaptiveEQlabel = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveEQlabel == null) {
        break missingId;
      }

      id = R.id.adaptiveEQtoggle;
      SwitchCompat adaptiveEQtoggle = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveEQtoggle == null) {
        break missingId;
      }

      // Taken by cast rather than by id, because ViewBindings.findChildViewById searches only the
      // children of rootView and would never match the root itself; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout backgroundView = (ConstraintLayout) rootView;

      id = R.id.bassLabel;
      TextView bassLabel = ViewBindings.findChildViewById(rootView, id);
      if (bassLabel == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.equalizerView;
      // The lookup result is inferred to the declared type, so a view with this id but of another
      // class fails with ClassCastException, not with the missing-view error.
      MCEqualizerView equalizerView = ViewBindings.findChildViewById(rootView, id);
      if (equalizerView == null) {
        break missingId;
      }

      id = R.id.indoorLabel;
      TextView indoorLabel = ViewBindings.findChildViewById(rootView, id);
      if (indoorLabel == null) {
        break missingId;
      }

      id = R.id.modesBtn;
      TextView modesBtn = ViewBindings.findChildViewById(rootView, id);
      if (modesBtn == null) {
        break missingId;
      }

      id = R.id.outdoorControlGroup;
      Group outdoorControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (outdoorControlGroup == null) {
        break missingId;
      }

      id = R.id.outdoorLabel;
      TextView outdoorLabel = ViewBindings.findChildViewById(rootView, id);
      if (outdoorLabel == null) {
        break missingId;
      }

      id = R.id.outdoorToggle;
      SwitchCompat outdoorToggle = ViewBindings.findChildViewById(rootView, id);
      if (outdoorToggle == null) {
        break missingId;
      }

      id = R.id.resetBtn;
      TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.saveResetControlGroup;
      ConstraintLayout saveResetControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (saveResetControlGroup == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.smartControlGroup;
      Group smartControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (smartControlGroup == null) {
        break missingId;
      }

      id = R.id.smartEQInfo;
      ImageView smartEQInfo = ViewBindings.findChildViewById(rootView, id);
      if (smartEQInfo == null) {
        break missingId;
      }

      id = R.id.trebleLabel;
      TextView trebleLabel = ViewBindings.findChildViewById(rootView, id);
      if (trebleLabel == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss, so if both bassLabel and
      // trebleLabel were absent, only bassLabel would be named in the error.
      return new FragmentMcEqualizerBinding((ConstraintLayout) rootView, adaptiveEQlabel,
          adaptiveEQtoggle, backgroundView, bassLabel, cancelBtn, deleteBtn, equalizerView,
          indoorLabel, modesBtn, outdoorControlGroup, outdoorLabel, outdoorToggle, resetBtn, saveBtn,
          saveResetControlGroup, separator, smartControlGroup, smartEQInfo, trebleLabel);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name for the message; an
    // id unknown to these resources would make this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
