/*
 * Wraps the view tree of the block_party_disconnected layout and holds typed references to its
 * named views, so callers avoid repeated lookups. Both inflate methods build the tree from the
 * layout resource and hand its root to bind, and bind is the only place that creates an instance;
 * bind can also be called directly on a root inflated elsewhere. bind checks each required child
 * in a fixed order and fails on the first absent one, so a returned binding never holds a null
 * reference. The root must be a ConstraintLayout, and it is returned both by getRoot and as
 * noBtBlockParty.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.AutofitImageView;

public final class BlockPartyDisconnectedBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the same object is also published as noBtBlockParty.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutofitImageView avsBetaSpeaker;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final AppCompatTextView btnShowMeHowToBlockParty;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final RelativeLayout imageHolder;

  @NonNull
  public final Space imageLeftSpace;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final ConstraintLayout noBtBlockParty;

  @NonNull
  public final TextView notConnectedTitle;

  @NonNull
  public final Space topSpace;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null.
   */
  private BlockPartyDisconnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutofitImageView avsBetaSpeaker, @NonNull Space bottomSpace,
      @NonNull AppCompatTextView btnShowMeHowToBlockParty, @NonNull TextView description,
      @NonNull ConstraintLayout imageContainer, @NonNull RelativeLayout imageHolder,
      @NonNull Space imageLeftSpace, @NonNull ConstraintLayout noBtBlockParty,
      @NonNull TextView notConnectedTitle, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.avsBetaSpeaker = avsBetaSpeaker;
    this.bottomSpace = bottomSpace;
    this.btnShowMeHowToBlockParty = btnShowMeHowToBlockParty;
    this.description = description;
    this.imageContainer = imageContainer;
    this.imageHolder = imageHolder;
    this.imageLeftSpace = imageLeftSpace;
    this.noBtBlockParty = noBtBlockParty;
    this.notConnectedTitle = notConnectedTitle;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockPartyDisconnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no layout params for the root, so the view is left
    // detached and carries none until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockPartyDisconnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true inflate would return parent instead
    // of the layout root that bind needs; a non-null parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.block_party_disconnected, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockPartyDisconnectedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labeled block leaves id set to the view that was missing; only a complete
    // pass reaches the return inside.
    missingId: {
      id = R.id.avs_beta_speaker;
      // Example: if avs_beta_speaker is absent, findChildViewById yields null, the break skips
      // every later lookup, and the exception names avs_beta_speaker. A view with this id but of
      // another class instead throws ClassCastException at this assignment.
      AutofitImageView avsBetaSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (avsBetaSpeaker == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.btn_show_me_how_to_block_party;
      AppCompatTextView btnShowMeHowToBlockParty = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMeHowToBlockParty == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_container;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_holder;
      RelativeLayout imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.image_left_space;
      Space imageLeftSpace = ViewBindings.findChildViewById(rootView, id);
      if (imageLeftSpace == null) {
        break missingId;
      }

      // Taken by cast, not lookup, because the child search does not match rootView itself. A root
      // of another class throws ClassCastException here, but only after the first seven lookups
      // have succeeded.
      ConstraintLayout noBtBlockParty = (ConstraintLayout) rootView;

      id = R.id.notConnectedTitle;
      TextView notConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (notConnectedTitle == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      return new BlockPartyDisconnectedBinding((ConstraintLayout) rootView, avsBetaSpeaker,
          bottomSpace, btnShowMeHowToBlockParty, description, imageContainer, imageHolder,
          imageLeftSpace, noBtBlockParty, notConnectedTitle, topSpace);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
