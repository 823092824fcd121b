/*
 * Binds block_party_needs_update, giving typed access to its root and six child views. inflate
 * creates the tree and passes its root to bind, which casts the root first, then looks up each
 * child by id and throws as soon as one is missing, naming it. Only a complete set of views
 * produces a binding; the root ConstraintLayout is returned both by getRoot and as
 * blockPartyNeedsUpdate.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class BlockPartyNeedsUpdateBinding implements ViewBinding {
  /**
   * Private root, read through getRoot; identical to blockPartyNeedsUpdate.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind stores the cast root here.
   */
  @NonNull
  public final ConstraintLayout blockPartyNeedsUpdate;

  @NonNull
  public final AppCompatTextView btnShowMeHowToBlockPartyNeedsUpdate;

  @NonNull
  public final Button btnUpdateNow;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView needsUpdateDescription;

  @NonNull
  public final ImageView needsUpdateSpeakerImage;

  @NonNull
  public final TextView titleView;

  /**
   * Private; bind calls it only once all six lookups are non-null.
   */
  private BlockPartyNeedsUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout blockPartyNeedsUpdate,
      @NonNull AppCompatTextView btnShowMeHowToBlockPartyNeedsUpdate, @NonNull Button btnUpdateNow,
      @NonNull TextView header, @NonNull TextView needsUpdateDescription,
      @NonNull ImageView needsUpdateSpeakerImage, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.blockPartyNeedsUpdate = blockPartyNeedsUpdate;
    this.btnShowMeHowToBlockPartyNeedsUpdate = btnShowMeHowToBlockPartyNeedsUpdate;
    this.btnUpdateNow = btnUpdateNow;
    this.header = header;
    this.needsUpdateDescription = needsUpdateDescription;
    this.needsUpdateSpeakerImage = needsUpdateSpeakerImage;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockPartyNeedsUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockPartyNeedsUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; attaching, when asked for, is done explicitly
    // below.
    View root = inflater.inflate(R.layout.block_party_needs_update, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockPartyNeedsUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed check jump straight to the error with id still set to the
    // failing lookup.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child could be reported.
      ConstraintLayout blockPartyNeedsUpdate = (ConstraintLayout) rootView;

      id = R.id.btn_show_me_how_to_block_party_needs_update;
      AppCompatTextView btnShowMeHowToBlockPartyNeedsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMeHowToBlockPartyNeedsUpdate == null) {
        break missingId;
      }

      id = R.id.btn_update_now;
      Button btnUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.needsUpdateDescription;
      TextView needsUpdateDescription = ViewBindings.findChildViewById(rootView, id);
      if (needsUpdateDescription == null) {
        break missingId;
      }

      id = R.id.needsUpdateSpeakerImage;
      // A view with this id whose class is not ImageView fails the implicit cast here with
      // ClassCastException.
      ImageView needsUpdateSpeakerImage = ViewBindings.findChildViewById(rootView, id);
      if (needsUpdateSpeakerImage == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new BlockPartyNeedsUpdateBinding((ConstraintLayout) rootView, blockPartyNeedsUpdate,
          btnShowMeHowToBlockPartyNeedsUpdate, btnUpdateNow, header, needsUpdateDescription,
          needsUpdateSpeakerImage, titleView);
    }
    // Example: if only titleView is missing, five lookups succeed, the last one breaks, and the
    // message names titleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
