/*
 * Binds the R.layout.fragment_party_mode tree: a FrameLayout root containing five included
 * sub-layouts, each wrapped in its own binding object. bind finds the root of each included view
 * by id and passes it to the matching sub-binding's bind before it searches for the next one. The
 * root itself is also exposed as the container field.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentPartyModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Created by BlockPartyDisconnectedBinding.bind from the included view's root; the four fields
   * below are created the same way from their own ids.
   */
  @NonNull
  public final BlockPartyDisconnectedBinding blockPartyDisconnected;

  @NonNull
  public final BlockPartyIntroBinding blockPartyIntro;

  @NonNull
  public final BlockPartyMainContainerBinding blockPartyMainContainer;

  @NonNull
  public final BlockPartyNeedsUpdateBinding blockPartyNeedsUpdate;

  @NonNull
  public final BlockPartyUnsupportedBinding blockPartyUnsupported;

  /**
   * The same object as rootView, cast to FrameLayout in bind; it is never looked up by id.
   */
  @NonNull
  public final FrameLayout container;

  private FragmentPartyModeBinding(@NonNull FrameLayout rootView,
      @NonNull BlockPartyDisconnectedBinding blockPartyDisconnected,
      @NonNull BlockPartyIntroBinding blockPartyIntro,
      @NonNull BlockPartyMainContainerBinding blockPartyMainContainer,
      @NonNull BlockPartyNeedsUpdateBinding blockPartyNeedsUpdate,
      @NonNull BlockPartyUnsupportedBinding blockPartyUnsupported, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.blockPartyDisconnected = blockPartyDisconnected;
    this.blockPartyIntro = blockPartyIntro;
    this.blockPartyMainContainer = blockPartyMainContainer;
    this.blockPartyNeedsUpdate = blockPartyNeedsUpdate;
    this.blockPartyUnsupported = blockPartyUnsupported;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartyModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPartyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout parameters; attaching happens by addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_party_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartyModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.block_party_disconnected;
      // Plain View lookup; the typed wrapper is built on the next line, and only after the null
      // check passes.
      View blockPartyDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (blockPartyDisconnected == null) {
        break missingId;
      }
      // Runs before the next lookup, so sub-bindings are built in the same order in which their
      // ids are checked.
      BlockPartyDisconnectedBinding binding_blockPartyDisconnected = BlockPartyDisconnectedBinding.bind(blockPartyDisconnected);

      id = R.id.block_party_intro;
      View blockPartyIntro = ViewBindings.findChildViewById(rootView, id);
      if (blockPartyIntro == null) {
        break missingId;
      }
      BlockPartyIntroBinding binding_blockPartyIntro = BlockPartyIntroBinding.bind(blockPartyIntro);

      id = R.id.block_party_main_container;
      View blockPartyMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockPartyMainContainer == null) {
        break missingId;
      }
      BlockPartyMainContainerBinding binding_blockPartyMainContainer = BlockPartyMainContainerBinding.bind(blockPartyMainContainer);

      id = R.id.block_party_needs_update;
      View blockPartyNeedsUpdate = ViewBindings.findChildViewById(rootView, id);
      if (blockPartyNeedsUpdate == null) {
        break missingId;
      }
      BlockPartyNeedsUpdateBinding binding_blockPartyNeedsUpdate = BlockPartyNeedsUpdateBinding.bind(blockPartyNeedsUpdate);

      id = R.id.block_party_unsupported;
      View blockPartyUnsupported = ViewBindings.findChildViewById(rootView, id);
      if (blockPartyUnsupported == null) {
        break missingId;
      }
      BlockPartyUnsupportedBinding binding_blockPartyUnsupported = BlockPartyUnsupportedBinding.bind(blockPartyUnsupported);

      // The root itself is taken as container instead of being searched for by id; the same cast
      // is repeated for rootView below.
      FrameLayout container = (FrameLayout) rootView;

      return new FragmentPartyModeBinding((FrameLayout) rootView, binding_blockPartyDisconnected,
          binding_blockPartyIntro, binding_blockPartyMainContainer, binding_blockPartyNeedsUpdate,
          binding_blockPartyUnsupported, container);
    }
    // Reached only by a break, with id holding the first include that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
