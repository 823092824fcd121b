/*
 * Binds the block_party_intro layout: inflate builds the tree and passes its root to bind, which
 * finds five required child views and stores them with the root in one immutable holder. Lookups
 * run in a fixed order, and the first missing one ends bind with an exception naming its id, so no
 * partly filled binding is ever returned. The root has to be a ConstraintLayout and doubles as
 * partyIntroContainer.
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
import com.garnelix.ue.howhigh.ui.FadeButton;

/**
 * A view binding class for the block party introduction screen.
 */
public final class BlockPartyIntroBinding implements ViewBinding {
  /**
   * Reached only through getRoot; partyIntroContainer refers to this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view for showing how to use block party.
   */
  @NonNull
  public final AppCompatTextView btnShowMeHowToBlockPartyIntro;

  /**
   * A view for starting block party.
   */
  @NonNull
  public final ImageView btnStart;

  /**
   * A view for starting block party.
   */
  @NonNull
  public final FadeButton btnStartParty;

  /**
   * A container view for holding everything displayed in block party intro screen.
   */
  @NonNull
  public final ConstraintLayout partyIntroContainer;

  /**
   * A view that presents a quote for block party.
   */
  @NonNull
  public final TextView partyQuote;

  /**
   * A hint text view for starting the party.
   */
  @NonNull
  public final TextView startPartyHint;

  /**
   * Private; bind is the only caller, and calls it only when every lookup succeeded.
   */
  private BlockPartyIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnShowMeHowToBlockPartyIntro, @NonNull ImageView btnStart,
      @NonNull FadeButton btnStartParty, @NonNull ConstraintLayout partyIntroContainer,
      @NonNull TextView partyQuote, @NonNull TextView startPartyHint) {
    this.rootView = rootView;
    this.btnShowMeHowToBlockPartyIntro = btnShowMeHowToBlockPartyIntro;
    this.btnStart = btnStart;
    this.btnStartParty = btnStartParty;
    this.partyIntroContainer = partyIntroContainer;
    this.partyQuote = partyQuote;
    this.startPartyHint = startPartyHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockPartyIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves the root detached and
    // without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockPartyIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here: with true, inflate would return parent rather than the new root, and bind
    // would then search the wrong tree.
    View root = inflater.inflate(R.layout.block_party_intro, parent, false);
    // Requires a non-null parent; a null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockPartyIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_show_me_how_to_block_party_intro;
      // The declared type is enforced by a cast on assignment, so a view with this id but of
      // another class throws ClassCastException rather than the missing-view error.
      AppCompatTextView btnShowMeHowToBlockPartyIntro = ViewBindings.findChildViewById(rootView, id);
      if (btnShowMeHowToBlockPartyIntro == null) {
        break missingId;
      }

      id = R.id.btn_start;
      ImageView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_start_party;
      FadeButton btnStartParty = ViewBindings.findChildViewById(rootView, id);
      if (btnStartParty == null) {
        break missingId;
      }

      // Taken by casting the root, since the child lookup does not match rootView itself. This
      // sits between lookups, so a missing button is reported before a wrong root type.
      ConstraintLayout partyIntroContainer = (ConstraintLayout) rootView;

      id = R.id.party_quote;
      TextView partyQuote = ViewBindings.findChildViewById(rootView, id);
      if (partyQuote == null) {
        break missingId;
      }

      id = R.id.start_party_hint;
      TextView startPartyHint = ViewBindings.findChildViewById(rootView, id);
      if (startPartyHint == null) {
        break missingId;
      }

      return new BlockPartyIntroBinding((ConstraintLayout) rootView,
          btnShowMeHowToBlockPartyIntro, btnStart, btnStartParty, partyIntroContainer, partyQuote,
          startPartyHint);
    }
    // Example: with party_quote absent, id still holds R.id.party_quote at the break, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
