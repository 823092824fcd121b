/*
 * Gives typed access to the double-up screen's views in the fragment_double_up layout: two device
 * views, the start, end and swap buttons, left and right animations, help, timer and host texts,
 * and two included panels. inflate builds the tree and hands its root to bind. bind resolves every
 * id in a fixed order and either constructs the binding or throws for the first id that is
 * missing. The two included panels are not stored as raw views but wrapped at once in
 * BalancePanelBinding and DoubleUpSwitchBinding, so callers reach their children through
 * balancePanel and doubleUpPanel. Only bind calls the private constructor, so no field is null on
 * a returned instance.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.SpiderFrameLayout;
import com.garnelix.ue.howhigh.ui.view.UEDeviceView;

public final class FragmentDoubleUpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the wrapper built from the included balance panel, not the panel view itself.
   */
  @NonNull
  public final BalancePanelBinding balancePanel;

  /**
   * Typed as plain View, so any view class under the center id is accepted without a narrowing
   * cast.
   */
  @NonNull
  public final View center;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView descriptionView;

  /**
   * Like balancePanel, this is the wrapper built from the included switch panel rather than the
   * view found under doubleUpPanel.
   */
  @NonNull
  public final DoubleUpSwitchBinding doubleUpPanel;

  @NonNull
  public final Button endButton;

  @NonNull
  public final TextView getHelpLink;

  @NonNull
  public final TextView hostNameCloud;

  @NonNull
  public final ImageView leftAnimation;

  @NonNull
  public final UEDeviceView mainDeviceView;

  @NonNull
  public final ImageView rightAnimation;

  @NonNull
  public final LinearLayout scaningHelpView;

  @NonNull
  public final TextView searchingTimerView;

  @NonNull
  public final UEDeviceView secondaryDeviceView;

  @NonNull
  public final SpiderFrameLayout spiderContainer;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView swapSpeakersButton;

  @NonNull
  public final TextView titleView;

  private FragmentDoubleUpBinding(@NonNull RelativeLayout rootView,
      @NonNull BalancePanelBinding balancePanel, @NonNull View center,
      @NonNull FrameLayout container, @NonNull TextView descriptionView,
      @NonNull DoubleUpSwitchBinding doubleUpPanel, @NonNull Button endButton,
      @NonNull TextView getHelpLink, @NonNull TextView hostNameCloud,
      @NonNull ImageView leftAnimation, @NonNull UEDeviceView mainDeviceView,
      @NonNull ImageView rightAnimation, @NonNull LinearLayout scaningHelpView,
      @NonNull TextView searchingTimerView, @NonNull UEDeviceView secondaryDeviceView,
      @NonNull SpiderFrameLayout spiderContainer, @NonNull Button startButton,
      @NonNull ImageView swapSpeakersButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.balancePanel = balancePanel;
    this.center = center;
    this.container = container;
    this.descriptionView = descriptionView;
    this.doubleUpPanel = doubleUpPanel;
    this.endButton = endButton;
    this.getHelpLink = getHelpLink;
    this.hostNameCloud = hostNameCloud;
    this.leftAnimation = leftAnimation;
    this.mainDeviceView = mainDeviceView;
    this.rightAnimation = rightAnimation;
    this.scaningHelpView = scaningHelpView;
    this.searchingTimerView = searchingTimerView;
    this.secondaryDeviceView = secondaryDeviceView;
    this.spiderContainer = spiderContainer;
    this.startButton = startButton;
    this.swapSpeakersButton = swapSpeakersButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoubleUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach. The root then has no layout params
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoubleUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent while leaving
    // attachment to the explicit addView below. With attachToParent true, a null parent fails on
    // that call.
    View root = inflater.inflate(R.layout.fragment_double_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoubleUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block with id set to the lookup that failed. Reaching the return means
    // all eighteen lookups found a view.
    missingId: {
      id = R.id.balancePanel;
      // Fetched as a plain View because it is only handed to the nested binding, not stored.
      View balancePanel = ViewBindings.findChildViewById(rootView, id);
      if (balancePanel == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything it throws surfaces before ids such as
      // center are checked.
      BalancePanelBinding binding_balancePanel = BalancePanelBinding.bind(balancePanel);

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.doubleUpPanel;
      // Fetched untyped like balancePanel and wrapped straight away in its nested binding.
      View doubleUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (doubleUpPanel == null) {
        break missingId;
      }
      DoubleUpSwitchBinding binding_doubleUpPanel = DoubleUpSwitchBinding.bind(doubleUpPanel);

      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.getHelpLink;
      TextView getHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (getHelpLink == null) {
        break missingId;
      }

      id = R.id.hostNameCloud;
      TextView hostNameCloud = ViewBindings.findChildViewById(rootView, id);
      if (hostNameCloud == null) {
        break missingId;
      }

      id = R.id.leftAnimation;
      ImageView leftAnimation = ViewBindings.findChildViewById(rootView, id);
      if (leftAnimation == null) {
        break missingId;
      }

      id = R.id.mainDeviceView;
      // The assignment casts the found view to UEDeviceView. A different view class under this id
      // throws ClassCastException here instead of the missing-view error.
      UEDeviceView mainDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceView == null) {
        break missingId;
      }

      id = R.id.rightAnimation;
      ImageView rightAnimation = ViewBindings.findChildViewById(rootView, id);
      if (rightAnimation == null) {
        break missingId;
      }

      id = R.id.scaningHelpView;
      LinearLayout scaningHelpView = ViewBindings.findChildViewById(rootView, id);
      if (scaningHelpView == null) {
        break missingId;
      }

      id = R.id.searchingTimerView;
      TextView searchingTimerView = ViewBindings.findChildViewById(rootView, id);
      if (searchingTimerView == null) {
        break missingId;
      }

      id = R.id.secondaryDeviceView;
      UEDeviceView secondaryDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDeviceView == null) {
        break missingId;
      }

      id = R.id.spiderContainer;
      SpiderFrameLayout spiderContainer = ViewBindings.findChildViewById(rootView, id);
      if (spiderContainer == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.swapSpeakersButton;
      ImageView swapSpeakersButton = ViewBindings.findChildViewById(rootView, id);
      if (swapSpeakersButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout, and it
      // is reached only after every lookup above succeeded.
      return new FragmentDoubleUpBinding((RelativeLayout) rootView, binding_balancePanel, center,
          container, descriptionView, binding_doubleUpPanel, endButton, getHelpLink, hostNameCloud,
          leftAnimation, mainDeviceView, rightAnimation, scaningHelpView, searchingTimerView,
          secondaryDeviceView, spiderContainer, startButton, swapSpeakersButton, titleView);
    }
    // Only the first missing id in lookup order is reported. If both center and titleView are
    // absent, the message names center, since the break at center ends the block first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
