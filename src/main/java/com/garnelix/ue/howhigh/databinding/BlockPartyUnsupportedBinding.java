/*
 * Binds block_party_unsupported to its root and five child views, following the same
 * inflate-then-bind path. bind casts the root to ConstraintLayout first, then looks up each child
 * in turn and throws on the first one missing, reporting it by resource name. The root is returned
 * by getRoot and also held as blockPartyUnsupportedContainer.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class BlockPartyUnsupportedBinding implements ViewBinding {
  /**
   * Read through getRoot; same object as blockPartyUnsupportedContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned the cast root in bind, not looked up.
   */
  @NonNull
  public final ConstraintLayout blockPartyUnsupportedContainer;

  @NonNull
  public final AppCompatTextView btnShowMeHowToBlockPartyUnsupported;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView unsupportedDescription;

  /**
   * Private; reached only from bind after all lookups pass.
   */
  private BlockPartyUnsupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blockPartyUnsupportedContainer,
      @NonNull AppCompatTextView btnShowMeHowToBlockPartyUnsupported, @NonNull TextView header,
      @NonNull ImageView speakerImage, @NonNull TextView titleView,
      @NonNull TextView unsupportedDescription) {
    this.rootView = rootView;
    this.blockPartyUnsupportedContainer = blockPartyUnsupportedContainer;
    this.btnShowMeHowToBlockPartyUnsupported = btnShowMeHowToBlockPartyUnsupported;
    this.header = header;
    this.speakerImage = speakerImage;
    this.titleView = titleView;
    this.unsupportedDescription = unsupportedDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockPartyUnsupportedBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockPartyUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the value handed to bind; a non-null parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.block_party_unsupported, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockPartyUnsupportedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Done before the lookups, so a wrong root type throws ClassCastException ahead of any
      // missing-view report.
      ConstraintLayout blockPartyUnsupportedContainer = (ConstraintLayout) rootView;

      id = R.id.btn_show_me_how_to_block_party_unsupported;
      AppCompatTextView btnShowMeHowToBlockPartyUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMeHowToBlockPartyUnsupported == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.unsupportedDescription;
      TextView unsupportedDescription = ViewBindings.findChildViewById(rootView, id);
      if (unsupportedDescription == null) {
        break missingId;
      }

      return new BlockPartyUnsupportedBinding((ConstraintLayout) rootView,
          blockPartyUnsupportedContainer, btnShowMeHowToBlockPartyUnsupported, header, speakerImage,
          titleView, unsupportedDescription);
    }
    // Example: a layout lacking header stops at the second lookup; id holds R.id.header and the
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
