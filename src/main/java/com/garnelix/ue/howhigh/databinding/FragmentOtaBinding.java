/*
 * Wraps the view tree inflated from R.layout.fragment_ota, whose root is a RelativeLayout, and
 * exposes eighteen of its descendant views as typed public final fields. A caller either passes a
 * LayoutInflater to inflate, which builds the tree and hands it to bind, or passes an existing
 * tree straight to bind. bind looks up each required view by id and stops at the first one that is
 * absent. The references are final, so a binding keeps pointing at the same views for as long as
 * it exists.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.garnelix.ue.howhigh.R;

public final class FragmentOtaBinding implements ViewBinding {
  /**
   * Top of the tree, which bind casts to RelativeLayout. getRoot returns this view, and it is the
   * view a caller adds to a parent or sets as content.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cableImage;

  @NonNull
  public final Button cancelUpdateButton;

  @NonNull
  public final ImageView chargingImage;

  /**
   * The type comes from the Lottie library, so the layout must declare a LottieAnimationView under
   * R.id.completeAnimationView. Any other view class there makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final LottieAnimationView completeAnimationView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final Button installUpdateButton;

  @NonNull
  public final ImageView powerImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView progressPercentageText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView textWarning;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout updateRequiredLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentOtaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cableImage,
      @NonNull Button cancelUpdateButton, @NonNull ImageView chargingImage,
      @NonNull LottieAnimationView completeAnimationView, @NonNull TextView descriptionView,
      @NonNull TextView disclaimerText, @NonNull Button finishButton,
      @NonNull LinearLayout headerLayout, @NonNull Button installUpdateButton,
      @NonNull ImageView powerImage, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressLayout, @NonNull TextView progressPercentageText,
      @NonNull TextView progressText, @NonNull ImageView speakerImage,
      @NonNull TextView textWarning, @NonNull TextView titleView,
      @NonNull RelativeLayout updateRequiredLayout) {
    this.rootView = rootView;
    this.cableImage = cableImage;
    this.cancelUpdateButton = cancelUpdateButton;
    this.chargingImage = chargingImage;
    this.completeAnimationView = completeAnimationView;
    this.descriptionView = descriptionView;
    this.disclaimerText = disclaimerText;
    this.finishButton = finishButton;
    this.headerLayout = headerLayout;
    this.installUpdateButton = installUpdateButton;
    this.powerImage = powerImage;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.progressPercentageText = progressPercentageText;
    this.progressText = progressText;
    this.speakerImage = speakerImage;
    this.textWarning = textWarning;
    this.titleView = titleView;
    this.updateRequiredLayout = updateRequiredLayout;
  }

  /**
   * Returns the same object on every call: the view that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent and no attachment, so the root's
   * layout_ attributes are not turned into layout parameters.
   */
  @NonNull
  public static FragmentOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The returned view is then the layout root rather
    // than parent, and parent only supplies layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_ota, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attachment, so if a view is missing the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOtaBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. Each step assigns it before searching, so on a break it
    // names exactly the view that was not found.
    int id;
    // Labeled block: a failed lookup breaks out to the error path after the block, and only a run
    // in which every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.cableImage;
      // Searches the descendants of rootView for this id; null means the layout has no such view.
      ImageView cableImage = ViewBindings.findChildViewById(rootView, id);
      if (cableImage == null) {
        break missingId;
      }

      id = R.id.cancelUpdateButton;
      Button cancelUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelUpdateButton == null) {
        break missingId;
      }

      id = R.id.chargingImage;
      ImageView chargingImage = ViewBindings.findChildViewById(rootView, id);
      if (chargingImage == null) {
        break missingId;
      }

      id = R.id.completeAnimationView;
      LottieAnimationView completeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (completeAnimationView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.disclaimerText;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.installUpdateButton;
      Button installUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (installUpdateButton == null) {
        break missingId;
      }

      id = R.id.powerImage;
      ImageView powerImage = ViewBindings.findChildViewById(rootView, id);
      if (powerImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progressPercentageText;
      TextView progressPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentageText == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.speakerImage;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.textWarning;
      TextView textWarning = ViewBindings.findChildViewById(rootView, id);
      if (textWarning == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Last check. Lookups run in field order, so if both cableImage and updateRequiredLayout are
      // absent, the message names cableImage.
      id = R.id.updateRequiredLayout;
      RelativeLayout updateRequiredLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateRequiredLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout. Any other root type throws
      // ClassCastException here, even after every child has been found.
      return new FragmentOtaBinding((RelativeLayout) rootView, cableImage, cancelUpdateButton,
          chargingImage, completeAnimationView, descriptionView, disclaimerText, finishButton,
          headerLayout, installUpdateButton, powerImage, progressBar, progressLayout,
          progressPercentageText, progressText, speakerImage, textWarning, titleView,
          updateRequiredLayout);
    }
    // Turns the numeric id into its full resource name for the message, so a tree lacking
    // cableImage yields a message ending in id/cableImage.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
