/*
 * Binds block_party_main_container, finding six child views and three cell views by id and
 * wrapping each cell in a PartyMemberCellBinding, so callers get nested bindings instead of raw
 * views. inflate builds the tree and hands the root to bind; bind checks ids in a fixed order and
 * stops at the first missing one with an exception that names it. The root must be a
 * ConstraintLayout and is published as both getRoot and partyMainContainer.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FadeButton;

/**
 * Block party screen view binding.
 */
public final class BlockPartyMainContainerBinding implements ViewBinding {
  /**
   * Private and surfaced through getRoot; the same object is also stored in partyMainContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Button that allow user to end party.
   */
  @NonNull
  public final Button btnEndParty;

  /**
   * Minus button in volume control bar.
   */
  @NonNull
  public final FadeButton btnMinus;

  /**
   * Plus button in volume control bar.
   */
  @NonNull
  public final FadeButton btnPlus;

  /**
   * the view that contains information of guest one of block party.
   */
  @NonNull
  public final PartyMemberCellBinding partyGuestOneCell;

  /**
   * the view that contains information of guest two of block party.
   */
  @NonNull
  public final PartyMemberCellBinding partyGuestTwoCell;

  /**
   * the view that contains information of host of block party.
   */
  @NonNull
  public final PartyMemberCellBinding partyHostCell;

  @NonNull
  public final TextView partyJoinHint;

  /**
   * Alias of the root, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout partyMainContainer;

  @NonNull
  public final RelativeLayout partyMemberContainer;

  @NonNull
  public final LinearLayout volumeControl;

  /**
   * Private; only bind constructs it, after every lookup and nested bind has returned.
   */
  private BlockPartyMainContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnEndParty, @NonNull FadeButton btnMinus, @NonNull FadeButton btnPlus,
      @NonNull PartyMemberCellBinding partyGuestOneCell,
      @NonNull PartyMemberCellBinding partyGuestTwoCell,
      @NonNull PartyMemberCellBinding partyHostCell, @NonNull TextView partyJoinHint,
      @NonNull ConstraintLayout partyMainContainer,
      @NonNull RelativeLayout partyMemberContainer, @NonNull LinearLayout volumeControl) {
    this.rootView = rootView;
    this.btnEndParty = btnEndParty;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.partyGuestOneCell = partyGuestOneCell;
    this.partyGuestTwoCell = partyGuestTwoCell;
    this.partyHostCell = partyHostCell;
    this.partyJoinHint = partyJoinHint;
    this.partyMainContainer = partyMainContainer;
    this.partyMemberContainer = partyMemberContainer;
    this.volumeControl = volumeControl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockPartyMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockPartyMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root that bind expects; a non-null parent
    // still supplies layout params, and attaching is done below with addView.
    View root = inflater.inflate(R.layout.block_party_main_container, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockPartyMainContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves id on the lookup that failed; a completed pass returns from inside the
    // block.
    missingId: {
      id = R.id.btn_end_party;
      Button btnEndParty = ViewBindings.findChildViewById(rootView, id);
      if (btnEndParty == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      FadeButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      FadeButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.party_guest_one_cell;
      // Looked up as a plain View because the cell's own children are resolved by
      // PartyMemberCellBinding.bind after the null check.
      View partyGuestOneCell = ViewBindings.findChildViewById(rootView, id);
      if (partyGuestOneCell == null) {
        break missingId;
      }
      // Runs only after the null check, since bind takes a non-null view; it happens before later
      // ids are checked, so this cell is already bound even if a later lookup then fails.
      PartyMemberCellBinding binding_partyGuestOneCell = PartyMemberCellBinding.bind(partyGuestOneCell);

      id = R.id.party_guest_two_cell;
      View partyGuestTwoCell = ViewBindings.findChildViewById(rootView, id);
      if (partyGuestTwoCell == null) {
        break missingId;
      }
      PartyMemberCellBinding binding_partyGuestTwoCell = PartyMemberCellBinding.bind(partyGuestTwoCell);

      id = R.id.party_host_cell;
      View partyHostCell = ViewBindings.findChildViewById(rootView, id);
      if (partyHostCell == null) {
        break missingId;
      }
      // The host cell is bound the same way as the guest cells, giving one PartyMemberCellBinding
      // per cell id.
      PartyMemberCellBinding binding_partyHostCell = PartyMemberCellBinding.bind(partyHostCell);

      id = R.id.party_join_hint;
      TextView partyJoinHint = ViewBindings.findChildViewById(rootView, id);
      if (partyJoinHint == null) {
        break missingId;
      }

      // The root cast sits after party_join_hint, so earlier missing ids are reported before a
      // root that is not a ConstraintLayout causes ClassCastException.
      ConstraintLayout partyMainContainer = (ConstraintLayout) rootView;

      id = R.id.party_member_container;
      RelativeLayout partyMemberContainer = ViewBindings.findChildViewById(rootView, id);
      if (partyMemberContainer == null) {
        break missingId;
      }

      id = R.id.volume_control;
      LinearLayout volumeControl = ViewBindings.findChildViewById(rootView, id);
      if (volumeControl == null) {
        break missingId;
      }

      return new BlockPartyMainContainerBinding((ConstraintLayout) rootView, btnEndParty, btnMinus,
          btnPlus, binding_partyGuestOneCell, binding_partyGuestTwoCell, binding_partyHostCell,
          partyJoinHint, partyMainContainer, partyMemberContainer, volumeControl);
    }
    // Example: if party_guest_two_cell is missing, the break leaves id there, the binding already
    // made for guest one is dropped, and the message names party_guest_two_cell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
