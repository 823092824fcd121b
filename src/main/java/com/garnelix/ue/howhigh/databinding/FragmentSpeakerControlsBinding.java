/*
 * Binds the fragment_speaker_controls layout to typed references for its battery, volume,
 * megaphone-volume, tooltip, panel and pager views. inflate loads the layout and defers to bind,
 * which looks up each child by id in a fixed order and wraps three included sub-layouts in their
 * own binding classes. Only when every lookup has succeeded does bind call the private
 * constructor, so callers get either a fully set holder with final fields or an exception.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.button.OneTouchGettingStartedButton;
import com.garnelix.ue.howhigh.ui.button.OneTouchMusicButton;
import com.garnelix.ue.howhigh.ui.view.BatteryLevelImageView;
import com.garnelix.ue.howhigh.ui.view.Slider;
import com.rd.PageIndicatorView;

public final class FragmentSpeakerControlsBinding implements ViewBinding {
  /**
   * Outer root of the layout; bind casts the passed view to FrameLayout, so the layout's root must
   * be a FrameLayout or bind throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activeLabel;

  @NonNull
  public final View backgroundView;

  /**
   * Barriers and guidelines are ConstraintLayout helpers that position other views rather than
   * draw content; they are bound like ordinary views so code can reach them.
   */
  @NonNull
  public final Barrier batteryAndPowerState;

  @NonNull
  public final LinearLayout batteryLayout;

  /**
   * Custom view type from the app's ui.view package; bind requires the view under
   * R.id.batteryLevel to be this class or a subclass.
   */
  @NonNull
  public final BatteryLevelImageView batteryLevel;

  @NonNull
  public final TextView batteryPercentage;

  @NonNull
  public final ViewPager buttonViewPager;

  @NonNull
  public final TextView checkBoxText;

  @NonNull
  public final View coloredMaskBottom;

  @NonNull
  public final ConstraintLayout containerMegaphoneVolume;

  @NonNull
  public final PageIndicatorView controlButtonIndicator;

  @NonNull
  public final ImageView decreaseMegaphoneVolume;

  @NonNull
  public final AppCompatCheckBox doNotShowTooltip;

  @NonNull
  public final ImageView expandMegaphoneVolume;

  @NonNull
  public final TextView featureLabel;

  @NonNull
  public final TextView getStartedTooltip;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineToolbar;

  /**
   * Holds the nested binding of an included layout, not a raw view; the included root is the view
   * found under R.id.inactiveSpeakerDialog.
   */
  @NonNull
  public final ViewInactiveSeakerDialogBinding inactiveSpeakerDialog;

  @NonNull
  public final ImageView increaseMegaphoneVolume;

  @NonNull
  public final TextView megaphoneVolumeLevel;

  /**
   * Nested binding for the included layout whose root carries R.id.megaphoneVolumeTooltip.
   */
  @NonNull
  public final ViewMegaphoneVolumeTooltipBinding megaphoneVolumeTooltip;

  /**
   * Both one-touch panels use the app's own button classes, so a plain view under these ids fails
   * the typed lookup in bind.
   */
  @NonNull
  public final OneTouchGettingStartedButton oneTouchGetStartedPanel;

  @NonNull
  public final FrameLayout oneTouchPanel;

  @NonNull
  public final ConstraintLayout oneTouchTooltip;

  @NonNull
  public final OneTouchMusicButton playbackPanel;

  @NonNull
  public final TextView powerStateView;

  @NonNull
  public final ImageView removeOneTouchTooltipButton;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final Barrier speakerImageBarrier;

  @NonNull
  public final RelativeLayout speakerImageLayout;

  @NonNull
  public final TextView speakerNameText;

  @NonNull
  public final LottieAnimationView tooltipAnimation;

  @NonNull
  public final ImageView tooltipBackground;

  @NonNull
  public final ConstraintLayout tooltipBackgroundMaskBottom;

  @NonNull
  public final View tooltipBackgroundMaskMain;

  @NonNull
  public final View transparentMaskBottom;

  /**
   * Nested binding for the included layout whose root carries R.id.tutorialTooltip; together with
   * the two fields above it is one of three nested bindings.
   */
  @NonNull
  public final ViewTutorialTooltipBinding tutorialTooltip;

  @NonNull
  public final ImageView volumeDown;

  @NonNull
  public final ConstraintLayout volumeLayout;

  @NonNull
  public final Slider volumeSeekbar;

  @NonNull
  public final ImageView volumeUp;

  /**
   * Private and called only from bind after all 42 lookups returned non-null views. Arguments are
   * positional and many share a type, such as the ImageViews and TextViews, so reordering them in
   * bind's call would still compile but would wire views to the wrong fields.
   */
  private FragmentSpeakerControlsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activeLabel, @NonNull View backgroundView,
      @NonNull Barrier batteryAndPowerState, @NonNull LinearLayout batteryLayout,
      @NonNull BatteryLevelImageView batteryLevel, @NonNull TextView batteryPercentage,
      @NonNull ViewPager buttonViewPager, @NonNull TextView checkBoxText,
      @NonNull View coloredMaskBottom, @NonNull ConstraintLayout containerMegaphoneVolume,
      @NonNull PageIndicatorView controlButtonIndicator, @NonNull ImageView decreaseMegaphoneVolume,
      @NonNull AppCompatCheckBox doNotShowTooltip, @NonNull ImageView expandMegaphoneVolume,
      @NonNull TextView featureLabel, @NonNull TextView getStartedTooltip,
      @NonNull Guideline guideline, @NonNull Guideline guidelineToolbar,
      @NonNull ViewInactiveSeakerDialogBinding inactiveSpeakerDialog,
      @NonNull ImageView increaseMegaphoneVolume, @NonNull TextView megaphoneVolumeLevel,
      @NonNull ViewMegaphoneVolumeTooltipBinding megaphoneVolumeTooltip,
      @NonNull OneTouchGettingStartedButton oneTouchGetStartedPanel,
      @NonNull FrameLayout oneTouchPanel, @NonNull ConstraintLayout oneTouchTooltip,
      @NonNull OneTouchMusicButton playbackPanel, @NonNull TextView powerStateView,
      @NonNull ImageView removeOneTouchTooltipButton, @NonNull ImageView speakerImage,
      @NonNull Barrier speakerImageBarrier, @NonNull RelativeLayout speakerImageLayout,
      @NonNull TextView speakerNameText, @NonNull LottieAnimationView tooltipAnimation,
      @NonNull ImageView tooltipBackground,
      @NonNull ConstraintLayout tooltipBackgroundMaskBottom, @NonNull View tooltipBackgroundMaskMain,
      @NonNull View transparentMaskBottom, @NonNull ViewTutorialTooltipBinding tutorialTooltip,
      @NonNull ImageView volumeDown, @NonNull ConstraintLayout volumeLayout,
      @NonNull Slider volumeSeekbar, @NonNull ImageView volumeUp) {
    this.rootView = rootView;
    this.activeLabel = activeLabel;
    this.backgroundView = backgroundView;
    this.batteryAndPowerState = batteryAndPowerState;
    this.batteryLayout = batteryLayout;
    this.batteryLevel = batteryLevel;
    this.batteryPercentage = batteryPercentage;
    this.buttonViewPager = buttonViewPager;
    this.checkBoxText = checkBoxText;
    this.coloredMaskBottom = coloredMaskBottom;
    this.containerMegaphoneVolume = containerMegaphoneVolume;
    this.controlButtonIndicator = controlButtonIndicator;
    this.decreaseMegaphoneVolume = decreaseMegaphoneVolume;
    this.doNotShowTooltip = doNotShowTooltip;
    this.expandMegaphoneVolume = expandMegaphoneVolume;
    this.featureLabel = featureLabel;
    this.getStartedTooltip = getStartedTooltip;
    this.guideline = guideline;
    this.guidelineToolbar = guidelineToolbar;
    // The parameter type forces bind to pass the nested binding object here, not the raw View it
    // found.
    this.inactiveSpeakerDialog = inactiveSpeakerDialog;
    this.increaseMegaphoneVolume = increaseMegaphoneVolume;
    this.megaphoneVolumeLevel = megaphoneVolumeLevel;
    this.megaphoneVolumeTooltip = megaphoneVolumeTooltip;
    this.oneTouchGetStartedPanel = oneTouchGetStartedPanel;
    this.oneTouchPanel = oneTouchPanel;
    this.oneTouchTooltip = oneTouchTooltip;
    this.playbackPanel = playbackPanel;
    this.powerStateView = powerStateView;
    this.removeOneTouchTooltipButton = removeOneTouchTooltipButton;
    this.speakerImage = speakerImage;
    this.speakerImageBarrier = speakerImageBarrier;
    this.speakerImageLayout = speakerImageLayout;
    this.speakerNameText = speakerNameText;
    this.tooltipAnimation = tooltipAnimation;
    this.tooltipBackground = tooltipBackground;
    this.tooltipBackgroundMaskBottom = tooltipBackgroundMaskBottom;
    this.tooltipBackgroundMaskMain = tooltipBackgroundMaskMain;
    this.transparentMaskBottom = transparentMaskBottom;
    this.tutorialTooltip = tutorialTooltip;
    this.volumeDown = volumeDown;
    this.volumeLayout = volumeLayout;
    this.volumeSeekbar = volumeSeekbar;
    this.volumeUp = volumeUp;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout methods
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; the parent, if any, only
    // supplies layout params, and addView below does the attach.
    View root = inflater.inflate(R.layout.fragment_speaker_controls, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout missing any required id fails right after
    // inflation.
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // Each lookup stores its id before searching, and a null result breaks straight to the error
    // path below. If activeLabel through batteryLayout resolve but batteryLevel is missing, id
    // stays R.id.batteryLevel, the remaining 37 lookups never run, and the exception names only
    // that first missing view.
    missingId: {
      id = R.id.activeLabel;
      // findChildViewById is generic, so the result is cast to the declared local type; a view
      // present under the id but of an unrelated class throws ClassCastException here instead of
      // taking the missing-view path.
      TextView activeLabel = ViewBindings.findChildViewById(rootView, id);
      if (activeLabel == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      // Declared as plain View, so any view class under this id is accepted.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.batteryAndPowerState;
      Barrier batteryAndPowerState = ViewBindings.findChildViewById(rootView, id);
      if (batteryAndPowerState == null) {
        break missingId;
      }

      id = R.id.batteryLayout;
      LinearLayout batteryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.batteryLevel;
      BatteryLevelImageView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.batteryPercentage;
      TextView batteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (batteryPercentage == null) {
        break missingId;
      }

      id = R.id.buttonViewPager;
      ViewPager buttonViewPager = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewPager == null) {
        break missingId;
      }

      id = R.id.checkBoxText;
      TextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      id = R.id.coloredMaskBottom;
      View coloredMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (coloredMaskBottom == null) {
        break missingId;
      }

      id = R.id.containerMegaphoneVolume;
      ConstraintLayout containerMegaphoneVolume = ViewBindings.findChildViewById(rootView, id);
      if (containerMegaphoneVolume == null) {
        break missingId;
      }

      id = R.id.controlButtonIndicator;
      PageIndicatorView controlButtonIndicator = ViewBindings.findChildViewById(rootView, id);
      if (controlButtonIndicator == null) {
        break missingId;
      }

      id = R.id.decreaseMegaphoneVolume;
      ImageView decreaseMegaphoneVolume = ViewBindings.findChildViewById(rootView, id);
      if (decreaseMegaphoneVolume == null) {
        break missingId;
      }

      id = R.id.doNotShowTooltip;
      AppCompatCheckBox doNotShowTooltip = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowTooltip == null) {
        break missingId;
      }

      id = R.id.expandMegaphoneVolume;
      ImageView expandMegaphoneVolume = ViewBindings.findChildViewById(rootView, id);
      if (expandMegaphoneVolume == null) {
        break missingId;
      }

      // The id is feature_label although the field is featureLabel; ids mix snake_case and
      // camelCase, so a field name does not always spell its id.
      id = R.id.feature_label;
      TextView featureLabel = ViewBindings.findChildViewById(rootView, id);
      if (featureLabel == null) {
        break missingId;
      }

      id = R.id.getStartedTooltip;
      TextView getStartedTooltip = ViewBindings.findChildViewById(rootView, id);
      if (getStartedTooltip == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The id is guideline_toolbar while the field is guidelineToolbar.
      id = R.id.guideline_toolbar;
      Guideline guidelineToolbar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineToolbar == null) {
        break missingId;
      }

      id = R.id.inactiveSpeakerDialog;
      // Looked up as a plain View because it is the root of an included layout; its children are
      // handled by the nested binding below.
      View inactiveSpeakerDialog = ViewBindings.findChildViewById(rootView, id);
      if (inactiveSpeakerDialog == null) {
        break missingId;
      }
      // The raw View local is wrapped here and not stored in any field of this class; from then on
      // it is reached through the nested binding.
      ViewInactiveSeakerDialogBinding binding_inactiveSpeakerDialog = ViewInactiveSeakerDialogBinding.bind(inactiveSpeakerDialog);

      id = R.id.increaseMegaphoneVolume;
      ImageView increaseMegaphoneVolume = ViewBindings.findChildViewById(rootView, id);
      if (increaseMegaphoneVolume == null) {
        break missingId;
      }

      id = R.id.megaphoneVolumeLevel;
      TextView megaphoneVolumeLevel = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneVolumeLevel == null) {
        break missingId;
      }

      id = R.id.megaphoneVolumeTooltip;
      // Same pattern as the dialog: the included root is found first, and a null result takes the
      // missing-view path before any nested binding is built.
      View megaphoneVolumeTooltip = ViewBindings.findChildViewById(rootView, id);
      if (megaphoneVolumeTooltip == null) {
        break missingId;
      }
      // The nested binding is created in the middle of the outer lookups, so it runs before
      // increaseMegaphoneVolume's successors have been checked.
      ViewMegaphoneVolumeTooltipBinding binding_megaphoneVolumeTooltip = ViewMegaphoneVolumeTooltipBinding.bind(megaphoneVolumeTooltip);

      id = R.id.oneTouchGetStartedPanel;
      OneTouchGettingStartedButton oneTouchGetStartedPanel = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchGetStartedPanel == null) {
        break missingId;
      }

      id = R.id.oneTouchPanel;
      FrameLayout oneTouchPanel = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchPanel == null) {
        break missingId;
      }

      id = R.id.oneTouchTooltip;
      ConstraintLayout oneTouchTooltip = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchTooltip == null) {
        break missingId;
      }

      id = R.id.playbackPanel;
      OneTouchMusicButton playbackPanel = ViewBindings.findChildViewById(rootView, id);
      if (playbackPanel == null) {
        break missingId;
      }

      id = R.id.powerStateView;
      TextView powerStateView = ViewBindings.findChildViewById(rootView, id);
      if (powerStateView == null) {
        break missingId;
      }

      id = R.id.removeOneTouchTooltipButton;
      ImageView removeOneTouchTooltipButton = ViewBindings.findChildViewById(rootView, id);
      if (removeOneTouchTooltipButton == null) {
        break missingId;
      }

      id = R.id.speakerImage;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speakerImageBarrier;
      Barrier speakerImageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (speakerImageBarrier == null) {
        break missingId;
      }

      id = R.id.speakerImageLayout;
      RelativeLayout speakerImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (speakerImageLayout == null) {
        break missingId;
      }

      id = R.id.speakerNameText;
      TextView speakerNameText = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameText == null) {
        break missingId;
      }

      id = R.id.tooltipAnimation;
      // Typed as the Lottie animation view, so the layout must place that library's view under
      // this id.
      LottieAnimationView tooltipAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tooltipAnimation == null) {
        break missingId;
      }

      id = R.id.tooltipBackground;
      ImageView tooltipBackground = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBackground == null) {
        break missingId;
      }

      id = R.id.tooltipBackgroundMaskBottom;
      ConstraintLayout tooltipBackgroundMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBackgroundMaskBottom == null) {
        break missingId;
      }

      id = R.id.tooltipBackgroundMaskMain;
      View tooltipBackgroundMaskMain = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBackgroundMaskMain == null) {
        break missingId;
      }

      id = R.id.transparentMaskBottom;
      View transparentMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (transparentMaskBottom == null) {
        break missingId;
      }

      id = R.id.tutorialTooltip;
      // Third and last included layout; like the other two, it is found as a View and then
      // wrapped.
      View tutorialTooltip = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTooltip == null) {
        break missingId;
      }
      // Only the wrapped binding reaches the constructor; tutorialTooltip, the raw view, is
      // discarded after this call.
      ViewTutorialTooltipBinding binding_tutorialTooltip = ViewTutorialTooltipBinding.bind(tutorialTooltip);

      id = R.id.volumeDown;
      ImageView volumeDown = ViewBindings.findChildViewById(rootView, id);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.volumeLayout;
      ConstraintLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = R.id.volumeSeekbar;
      // Slider is the app's own view class, so the layout must use it or a subclass under
      // R.id.volumeSeekbar.
      Slider volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = R.id.volumeUp;
      ImageView volumeUp = ViewBindings.findChildViewById(rootView, id);
      if (volumeUp == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the FrameLayout cast throws ClassCastException for
      // any other root type, and the argument order must match the constructor's parameter order
      // exactly.
      return new FragmentSpeakerControlsBinding((FrameLayout) rootView, activeLabel, backgroundView,
          batteryAndPowerState, batteryLayout, batteryLevel, batteryPercentage, buttonViewPager,
          checkBoxText, coloredMaskBottom, containerMegaphoneVolume, controlButtonIndicator,
          decreaseMegaphoneVolume, doNotShowTooltip, expandMegaphoneVolume, featureLabel,
          getStartedTooltip, guideline, guidelineToolbar, binding_inactiveSpeakerDialog,
          increaseMegaphoneVolume, megaphoneVolumeLevel, binding_megaphoneVolumeTooltip,
          oneTouchGetStartedPanel, oneTouchPanel, oneTouchTooltip, playbackPanel, powerStateView,
          removeOneTouchTooltipButton, speakerImage, speakerImageBarrier, speakerImageLayout,
          speakerNameText, tooltipAnimation, tooltipBackground, tooltipBackgroundMaskBottom,
          tooltipBackgroundMaskMain, transparentMaskBottom, binding_tutorialTooltip, volumeDown,
          volumeLayout, volumeSeekbar, volumeUp);
    }
    // getResourceName gives the full resource name for the id left by the failed lookup, so a root
    // lacking volumeUp reports R.id.volumeUp's name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name rather than a
    // layout-specific exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
