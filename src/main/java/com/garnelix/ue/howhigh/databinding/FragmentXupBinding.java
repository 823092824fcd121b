/*
 * Binds the fragment_xup layout, a RelativeLayout root, and exposes twenty-five of its
 * descendants. Two of these, balancePanel and doubleUpPanel, are held as nested binding objects
 * rather than raw views. inflate creates the layout, optionally attaches it to the parent, and
 * hands the root to bind. bind resolves each id in turn, binds the two nested panels as soon as
 * their views are found, and either builds the instance from every result or throws naming the
 * first id that was absent. The private constructor takes the results positionally, so its
 * parameter order has to match both the field list and the argument list in bind.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.BatteryLevelImageView;
import com.garnelix.ue.howhigh.ui.view.SpiderFrameLayout;
import com.garnelix.ue.howhigh.ui.view.UEDeviceView;

import eightbitlab.com.blurview.BlurView;

public final class FragmentXupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is a binding over the panel's subtree rather than the panel view itself. Its own
   * fields reach that subtree's children, and its root is the view found under R.id.balancePanel.
   */
  @NonNull
  public final BalancePanelBinding balancePanel;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View center;

  @NonNull
  public final FrameLayout container;

  /**
   * A nested binding like balancePanel, built by DoubleUpSwitchBinding.bind from the view found
   * under R.id.doubleUpPanel.
   */
  @NonNull
  public final DoubleUpSwitchBinding doubleUpPanel;

  @NonNull
  public final RecyclerView drawerRecyclerView;

  @NonNull
  public final Button endButton;

  @NonNull
  public final BlurView endButtonBlurView;

  @NonNull
  public final RelativeLayout endButtonLayout;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final BatteryLevelImageView hostBatteryCloud;

  @NonNull
  public final TextView hostBatteryPercentageCloud;

  @NonNull
  public final ConstraintLayout hostCloudContainer;

  @NonNull
  public final TextView hostNameCloud;

  @NonNull
  public final UEDeviceView mainDeviceView;

  @NonNull
  public final TextView speakersFoundLabel;

  @NonNull
  public final SpiderFrameLayout spiderContainer;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ImageView swapSpeakersButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ProgressBar volumeProgress;

  @NonNull
  public final Button volumeSyncButton;

  @NonNull
  public final LinearLayout volumeSyncFailedLayout;

  @NonNull
  public final RelativeLayout volumeSyncLayout;

  @NonNull
  public final LinearLayout volumeSyncedLayout;

  @NonNull
  public final LinearLayout volumeSyncingLayout;

  /**
   * Many parameters share a type: several TextViews, Buttons and LinearLayouts, and two
   * RelativeLayouts. Swapping two arguments of the same type still compiles but leaves fields
   * pointing at the wrong views, so order is the only safeguard.
   */
  private FragmentXupBinding(@NonNull RelativeLayout rootView,
      @NonNull BalancePanelBinding balancePanel, @NonNull View center,
      @NonNull FrameLayout container, @NonNull DoubleUpSwitchBinding doubleUpPanel,
      @NonNull RecyclerView drawerRecyclerView, @NonNull Button endButton,
      @NonNull BlurView endButtonBlurView, @NonNull RelativeLayout endButtonLayout,
      @NonNull FrameLayout footer, @NonNull BatteryLevelImageView hostBatteryCloud,
      @NonNull TextView hostBatteryPercentageCloud, @NonNull ConstraintLayout hostCloudContainer,
      @NonNull TextView hostNameCloud, @NonNull UEDeviceView mainDeviceView,
      @NonNull TextView speakersFoundLabel, @NonNull SpiderFrameLayout spiderContainer,
      @NonNull Button startButton, @NonNull ImageView swapSpeakersButton,
      @NonNull TextView titleView, @NonNull ProgressBar volumeProgress,
      @NonNull Button volumeSyncButton, @NonNull LinearLayout volumeSyncFailedLayout,
      @NonNull RelativeLayout volumeSyncLayout, @NonNull LinearLayout volumeSyncedLayout,
      @NonNull LinearLayout volumeSyncingLayout) {
    this.rootView = rootView;
    this.balancePanel = balancePanel;
    this.center = center;
    this.container = container;
    this.doubleUpPanel = doubleUpPanel;
    this.drawerRecyclerView = drawerRecyclerView;
    this.endButton = endButton;
    this.endButtonBlurView = endButtonBlurView;
    this.endButtonLayout = endButtonLayout;
    this.footer = footer;
    this.hostBatteryCloud = hostBatteryCloud;
    this.hostBatteryPercentageCloud = hostBatteryPercentageCloud;
    this.hostCloudContainer = hostCloudContainer;
    this.hostNameCloud = hostNameCloud;
    this.mainDeviceView = mainDeviceView;
    this.speakersFoundLabel = speakersFoundLabel;
    this.spiderContainer = spiderContainer;
    this.startButton = startButton;
    this.swapSpeakersButton = swapSpeakersButton;
    this.titleView = titleView;
    this.volumeProgress = volumeProgress;
    this.volumeSyncButton = volumeSyncButton;
    this.volumeSyncFailedLayout = volumeSyncFailedLayout;
    this.volumeSyncLayout = volumeSyncLayout;
    this.volumeSyncedLayout = volumeSyncedLayout;
    this.volumeSyncingLayout = volumeSyncingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXupBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached with no parent layout parameters; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the RelativeLayout root that bind expects.
    // Otherwise the inflater would return the parent, and the cast in bind would apply to the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_xup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXupBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Lookups run in the order of the fields. Any null breaks out with id still set to that view's
    // id, and the later ids are never searched.
    missingId: {
      id = R.id.balancePanel;
      View balancePanel = ViewBindings.findChildViewById(rootView, id);
      if (balancePanel == null) {
        break missingId;
      }
      // The nested panel is bound right after its view is found and before the remaining lookups
      // run. Anything this call does happens even if a later id turns out to be missing.
      BalancePanelBinding balancePanelBinding = BalancePanelBinding.bind(balancePanel);

      // A lookup typed as plain View accepts a view of any class with this id.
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

      id = R.id.doubleUpPanel;
      View doubleUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (doubleUpPanel == null) {
        break missingId;
      }
      // As with the balance panel, the raw view is used only to build the nested binding; the
      // binding, not the view, is stored.
      DoubleUpSwitchBinding doubleUpPanelBinding = DoubleUpSwitchBinding.bind(doubleUpPanel);

      id = R.id.drawerRecyclerView;
      RecyclerView drawerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecyclerView == null) {
        break missingId;
      }

      id = R.id.endButton;
      Button endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      // BlurView comes from the eightbitlab blurview library, so this id must be on a view of that
      // class for the typed lookup to hold.
      id = R.id.endButtonBlurView;
      BlurView endButtonBlurView = ViewBindings.findChildViewById(rootView, id);
      if (endButtonBlurView == null) {
        break missingId;
      }

      id = R.id.endButtonLayout;
      RelativeLayout endButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (endButtonLayout == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // BatteryLevelImageView, UEDeviceView and SpiderFrameLayout are app view classes. The layout
      // must declare these ids on views of those classes, or the typed assignments fail at
      // runtime.
      id = R.id.hostBatteryCloud;
      BatteryLevelImageView hostBatteryCloud = ViewBindings.findChildViewById(rootView, id);
      if (hostBatteryCloud == null) {
        break missingId;
      }

      id = R.id.hostBatteryPercentageCloud;
      TextView hostBatteryPercentageCloud = ViewBindings.findChildViewById(rootView, id);
      if (hostBatteryPercentageCloud == null) {
        break missingId;
      }

      id = R.id.hostCloudContainer;
      ConstraintLayout hostCloudContainer = ViewBindings.findChildViewById(rootView, id);
      if (hostCloudContainer == null) {
        break missingId;
      }

      id = R.id.hostNameCloud;
      TextView hostNameCloud = ViewBindings.findChildViewById(rootView, id);
      if (hostNameCloud == null) {
        break missingId;
      }

      id = R.id.mainDeviceView;
      UEDeviceView mainDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (mainDeviceView == null) {
        break missingId;
      }

      id = R.id.speakersFoundLabel;
      TextView speakersFoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (speakersFoundLabel == null) {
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

      id = R.id.volumeProgress;
      ProgressBar volumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (volumeProgress == null) {
        break missingId;
      }

      id = R.id.volumeSyncButton;
      Button volumeSyncButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncButton == null) {
        break missingId;
      }

      // The four volumeSync lookups come last. Three of them are LinearLayouts and
      // volumeSyncLayout is a RelativeLayout, so the three LinearLayouts are easy to transpose.
      id = R.id.volumeSyncFailedLayout;
      LinearLayout volumeSyncFailedLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncFailedLayout == null) {
        break missingId;
      }

      id = R.id.volumeSyncLayout;
      RelativeLayout volumeSyncLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncLayout == null) {
        break missingId;
      }

      id = R.id.volumeSyncedLayout;
      LinearLayout volumeSyncedLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncedLayout == null) {
        break missingId;
      }

      id = R.id.volumeSyncingLayout;
      LinearLayout volumeSyncingLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeSyncingLayout == null) {
        break missingId;
      }

      // Arguments pass the nested bindings, not the raw panel views, and must line up with the
      // constructor's positional order. Example: exchanging volumeSyncedLayout and
      // volumeSyncingLayout here would compile and give each field the other's view.
      return new FragmentXupBinding((RelativeLayout) rootView, balancePanelBinding, center,
          container, doubleUpPanelBinding, drawerRecyclerView, endButton, endButtonBlurView,
          endButtonLayout, footer, hostBatteryCloud, hostBatteryPercentageCloud, hostCloudContainer,
          hostNameCloud, mainDeviceView, speakersFoundLabel, spiderContainer, startButton,
          swapSpeakersButton, titleView, volumeProgress, volumeSyncButton, volumeSyncFailedLayout,
          volumeSyncLayout, volumeSyncedLayout, volumeSyncingLayout);
    }
    // Example: if every view up to footer is found but hostBatteryCloud is absent, id is
    // R.id.hostBatteryCloud. The message names it, and the fifteen lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
