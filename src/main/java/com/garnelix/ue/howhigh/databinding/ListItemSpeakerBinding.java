/*
 * Binds one speaker list row: a CardView root holding a label, a background view, a battery area
 * with its level image and percentage text, a guideline, the speaker image and a title. The
 * inflate overloads create the row and pass it to bind. bind resolves all eight children by id in
 * a fixed order before anything is returned. A caller therefore either gets every reference
 * non-null or gets an exception naming the first id that is not found. The fields are final and
 * shared by whoever holds the binding, so they always refer to the same row's views.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.BatteryLevelImageView;

public final class ListItemSpeakerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView activeLabel;

  /**
   * Typed as plain View, so any kind of view carrying this id is accepted by bind.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final LinearLayout batteryLayout;

  /**
   * Declared as the app's own BatteryLevelImageView, so the view found under this id must be of
   * that class or a subclass.
   */
  @NonNull
  public final BatteryLevelImageView batteryLevel;

  @NonNull
  public final TextView batteryPercentage;

  @NonNull
  public final Guideline speakerHorizontalGuideline;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView titleView;

  private ListItemSpeakerBinding(@NonNull CardView rootView, @NonNull TextView activeLabel,
      @NonNull View backgroundView, @NonNull LinearLayout batteryLayout,
      @NonNull BatteryLevelImageView batteryLevel, @NonNull TextView batteryPercentage,
      @NonNull Guideline speakerHorizontalGuideline, @NonNull ImageView speakerImage,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.activeLabel = activeLabel;
    this.backgroundView = backgroundView;
    this.batteryLayout = batteryLayout;
    this.batteryLevel = batteryLevel;
    this.batteryPercentage = batteryPercentage;
    this.speakerHorizontalGuideline = speakerHorizontalGuideline;
    this.speakerImage = speakerImage;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSpeakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that parent only supplies layout params. The later
    // addView attaches it, and that call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSpeakerBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run from activeLabel to titleView, and id is set before each search, so a
    // break reports the first view not found. For example, a row missing batteryPercentage but
    // having every earlier view throws naming batteryPercentage, and the three later ids are never
    // checked. A view found under an id but of the wrong class fails at its assignment with
    // ClassCastException rather than this message.
    missingId: {
      id = R.id.activeLabel;
      TextView activeLabel = ViewBindings.findChildViewById(rootView, id);
      if (activeLabel == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.batteryLayout;
      LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.batteryLevel;
      // The lookup is generic, so the cast to BatteryLevelImageView happens at this assignment. A
      // view with this id that is of a different class throws here.
      BatteryLevelImageView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.batteryPercentage;
      TextView batteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (batteryPercentage == null) {
        break missingId;
      }

      id = R.id.speakerHorizontalGuideline;
      Guideline speakerHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (speakerHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.speakerImage;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast to CardView runs only after all eight children are resolved. A root of another
      // type throws ClassCastException at this point.
      return new ListItemSpeakerBinding((CardView) rootView, activeLabel, backgroundView,
          batteryLayout, batteryLevel, batteryPercentage, speakerHorizontalGuideline, speakerImage,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
