/*
 * Gives typed access to every view that the speaker settings layout must contain, so callers can
 * reach them without their own id lookups. A caller either inflates the layout through an inflate
 * overload or passes an already inflated root to bind, and both paths end in bind. bind looks up
 * each id in a fixed order, stops at the first one it cannot find and throws with that id's
 * resource name. Only when every lookup succeeds does it call the private constructor, which
 * stores each view in a final field. After that the binding holds no other state, and getRoot
 * returns the NestedScrollView at the top of the tree.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormActionView;
import com.garnelix.ue.howhigh.ui.FormInfoView;
import com.garnelix.ue.howhigh.ui.FormToggleView;
import com.garnelix.ue.howhigh.ui.FormToggleWithIconView;
import com.garnelix.ue.howhigh.ui.view.ExpandableFormActionLinkView;

/**
 * Every field is final and set once by the constructor, and no view is looked up again later, so a
 * view removed from the tree after binding is still referenced here.
 */
public final class FragmentSpeakerSettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and reached only through getRoot, which narrows the
   * ViewBinding return type to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View alarmSeparator;

  @NonNull
  public final FormActionView alarmView;

  @NonNull
  public final FormToggleView amazonSandbox;

  @NonNull
  public final FormInfoView appVersion;

  @NonNull
  public final View appVersionSeparator;

  @NonNull
  public final ImageView closeTutorialButton;

  @NonNull
  public final FormActionView doubleUp;

  @NonNull
  public final FormActionView emailEntry;

  @NonNull
  public final View emailEntrySeparator;

  @NonNull
  public final View firmwareSeparator;

  /**
   * This is the only field of type ExpandableFormActionLinkView, so the layout element with this
   * id must be that class or a subclass, or the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableFormActionLinkView firmwareVersionAction;

  @NonNull
  public final View fwVersionActionSeparator;

  @NonNull
  public final View gestureControlsSeparator;

  @NonNull
  public final FormActionView help;

  @NonNull
  public final View helpSeparator;

  @NonNull
  public final FormActionView logSharing;

  @NonNull
  public final View logSharingSeparator;

  @NonNull
  public final FormActionView oneTouch;

  @NonNull
  public final View oneTouchSeparator;

  @NonNull
  public final FormActionView partyUp;

  @NonNull
  public final View partyUpSeparator;

  @NonNull
  public final FormInfoView phoneOsVersion;

  /**
   * This is the same object as rootView: bind fills it by casting the root instead of looking up
   * an id, so it is the scroll container itself and not one of its children.
   */
  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final View serialNumberSeparator;

  @NonNull
  public final FormActionView serverType;

  @NonNull
  public final FormInfoView speakerColorInfoView;

  @NonNull
  public final FormInfoView speakerFirmwareView;

  @NonNull
  public final FormInfoView speakerHardwareView;

  @NonNull
  public final FormActionView speakerLanguageAction;

  @NonNull
  public final FormActionView speakerNameAction;

  @NonNull
  public final View speakerNameSeparator;

  @NonNull
  public final FormInfoView speakerSerialNumberInfoView;

  @NonNull
  public final View speakerSoundSeparator;

  @NonNull
  public final FormToggleView speakerSounds;

  @NonNull
  public final FormInfoView speakerTypeView;

  /**
   * FormToggleWithIconView is used only here, and the element must match this type just as each
   * other field must match its own type.
   */
  @NonNull
  public final FormToggleWithIconView standbyMode;

  @NonNull
  public final View standbySeparator;

  @NonNull
  public final FormActionView testCases;

  @NonNull
  public final ImageView tooltipTriangle;

  @NonNull
  public final View tutorialBackground;

  @NonNull
  public final View tutorialBackgroundMaskBottom;

  @NonNull
  public final View tutorialBackgroundMaskMiddle;

  @NonNull
  public final View tutorialBackgroundMaskTop;

  @NonNull
  public final ConstraintLayout tutorialContainer;

  @NonNull
  public final TextView tutorialMessage;

  @NonNull
  public final TextView tutorialTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument is non-null. Parameters follow the field order, alphabetical by name. Adding a
   * view means changing the field list, this signature, the assignments and the argument list in
   * bind together. Many parameters share the type View or FormActionView, so two swapped arguments
   * in bind still compile but bind the wrong views.
   */
  private FragmentSpeakerSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull View alarmSeparator, @NonNull FormActionView alarmView,
      @NonNull FormToggleView amazonSandbox, @NonNull FormInfoView appVersion,
      @NonNull View appVersionSeparator, @NonNull ImageView closeTutorialButton,
      @NonNull FormActionView doubleUp, @NonNull FormActionView emailEntry,
      @NonNull View emailEntrySeparator, @NonNull View firmwareSeparator,
      @NonNull ExpandableFormActionLinkView firmwareVersionAction,
      @NonNull View fwVersionActionSeparator, @NonNull View gestureControlsSeparator,
      @NonNull FormActionView help, @NonNull View helpSeparator, @NonNull FormActionView logSharing,
      @NonNull View logSharingSeparator, @NonNull FormActionView oneTouch,
      @NonNull View oneTouchSeparator, @NonNull FormActionView partyUp,
      @NonNull View partyUpSeparator, @NonNull FormInfoView phoneOsVersion,
      @NonNull NestedScrollView scrollview, @NonNull View serialNumberSeparator,
      @NonNull FormActionView serverType, @NonNull FormInfoView speakerColorInfoView,
      @NonNull FormInfoView speakerFirmwareView, @NonNull FormInfoView speakerHardwareView,
      @NonNull FormActionView speakerLanguageAction, @NonNull FormActionView speakerNameAction,
      @NonNull View speakerNameSeparator, @NonNull FormInfoView speakerSerialNumberInfoView,
      @NonNull View speakerSoundSeparator, @NonNull FormToggleView speakerSounds,
      @NonNull FormInfoView speakerTypeView, @NonNull FormToggleWithIconView standbyMode,
      @NonNull View standbySeparator, @NonNull FormActionView testCases,
      @NonNull ImageView tooltipTriangle, @NonNull View tutorialBackground,
      @NonNull View tutorialBackgroundMaskBottom, @NonNull View tutorialBackgroundMaskMiddle,
      @NonNull View tutorialBackgroundMaskTop, @NonNull ConstraintLayout tutorialContainer,
      @NonNull TextView tutorialMessage, @NonNull TextView tutorialTitle) {
    this.rootView = rootView;
    this.alarmSeparator = alarmSeparator;
    this.alarmView = alarmView;
    this.amazonSandbox = amazonSandbox;
    this.appVersion = appVersion;
    this.appVersionSeparator = appVersionSeparator;
    this.closeTutorialButton = closeTutorialButton;
    this.doubleUp = doubleUp;
    this.emailEntry = emailEntry;
    this.emailEntrySeparator = emailEntrySeparator;
    this.firmwareSeparator = firmwareSeparator;
    this.firmwareVersionAction = firmwareVersionAction;
    this.fwVersionActionSeparator = fwVersionActionSeparator;
    this.gestureControlsSeparator = gestureControlsSeparator;
    this.help = help;
    this.helpSeparator = helpSeparator;
    this.logSharing = logSharing;
    this.logSharingSeparator = logSharingSeparator;
    this.oneTouch = oneTouch;
    this.oneTouchSeparator = oneTouchSeparator;
    this.partyUp = partyUp;
    this.partyUpSeparator = partyUpSeparator;
    this.phoneOsVersion = phoneOsVersion;
    // scrollview and rootView receive the same object from bind.
    this.scrollview = scrollview;
    this.serialNumberSeparator = serialNumberSeparator;
    this.serverType = serverType;
    this.speakerColorInfoView = speakerColorInfoView;
    this.speakerFirmwareView = speakerFirmwareView;
    this.speakerHardwareView = speakerHardwareView;
    this.speakerLanguageAction = speakerLanguageAction;
    this.speakerNameAction = speakerNameAction;
    this.speakerNameSeparator = speakerNameSeparator;
    this.speakerSerialNumberInfoView = speakerSerialNumberInfoView;
    this.speakerSoundSeparator = speakerSoundSeparator;
    this.speakerSounds = speakerSounds;
    this.speakerTypeView = speakerTypeView;
    this.standbyMode = standbyMode;
    this.standbySeparator = standbySeparator;
    this.testCases = testCases;
    this.tooltipTriangle = tooltipTriangle;
    this.tutorialBackground = tutorialBackground;
    this.tutorialBackgroundMaskBottom = tutorialBackgroundMaskBottom;
    this.tutorialBackgroundMaskMiddle = tutorialBackgroundMaskMiddle;
    this.tutorialBackgroundMaskTop = tutorialBackgroundMaskTop;
    this.tutorialContainer = tutorialContainer;
    this.tutorialMessage = tutorialMessage;
    this.tutorialTitle = tutorialTitle;
  }

  /**
   * Returns the view that bind was given. On the inflate path this is the top view of
   * fragment_speaker_settings, and it has no parent unless attachToParent was true.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSpeakerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static FragmentSpeakerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. The parent still lets LayoutInflater build layout
    // params for the root, and the value returned is the new root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.fragment_speaker_settings, parent, false);
    // Attaching happens before bind, so if a required view is missing, the root has already been
    // added to the parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, but the root itself must be a
   * NestedScrollView, because it is cast both for scrollview and in the constructor call. The
   * first absent id ends the method with a NullPointerException. A view that is found but has the
   * wrong class fails at its assignment with a ClassCastException instead.
   */
  @NonNull
  public static FragmentSpeakerSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // id is set before every lookup, so at a break it still names the view just searched for. For
    // example, if alarmSeparator is found but alarmView is not, id equals R.id.alarmView and that
    // name is the one reported. Later ids are never checked.
    missingId: {
      id = R.id.alarmSeparator;
      // Each lookup searches the views under rootView, and the generic result is cast to the
      // declared local type at the assignment.
      View alarmSeparator = ViewBindings.findChildViewById(rootView, id);
      if (alarmSeparator == null) {
        break missingId;
      }

      id = R.id.alarmView;
      FormActionView alarmView = ViewBindings.findChildViewById(rootView, id);
      if (alarmView == null) {
        break missingId;
      }

      id = R.id.amazonSandbox;
      FormToggleView amazonSandbox = ViewBindings.findChildViewById(rootView, id);
      if (amazonSandbox == null) {
        break missingId;
      }

      id = R.id.appVersion;
      FormInfoView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.appVersionSeparator;
      View appVersionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (appVersionSeparator == null) {
        break missingId;
      }

      id = R.id.closeTutorialButton;
      ImageView closeTutorialButton = ViewBindings.findChildViewById(rootView, id);
      if (closeTutorialButton == null) {
        break missingId;
      }

      id = R.id.doubleUp;
      FormActionView doubleUp = ViewBindings.findChildViewById(rootView, id);
      if (doubleUp == null) {
        break missingId;
      }

      id = R.id.emailEntry;
      FormActionView emailEntry = ViewBindings.findChildViewById(rootView, id);
      if (emailEntry == null) {
        break missingId;
      }

      id = R.id.emailEntrySeparator;
      View emailEntrySeparator = ViewBindings.findChildViewById(rootView, id);
      if (emailEntrySeparator == null) {
        break missingId;
      }

      id = R.id.firmwareSeparator;
      View firmwareSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firmwareSeparator == null) {
        break missingId;
      }

      id = R.id.firmwareVersionAction;
      ExpandableFormActionLinkView firmwareVersionAction = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionAction == null) {
        break missingId;
      }

      id = R.id.fwVersionActionSeparator;
      View fwVersionActionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fwVersionActionSeparator == null) {
        break missingId;
      }

      id = R.id.gestureControlsSeparator;
      View gestureControlsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (gestureControlsSeparator == null) {
        break missingId;
      }

      id = R.id.help;
      FormActionView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.helpSeparator;
      View helpSeparator = ViewBindings.findChildViewById(rootView, id);
      if (helpSeparator == null) {
        break missingId;
      }

      id = R.id.logSharing;
      FormActionView logSharing = ViewBindings.findChildViewById(rootView, id);
      if (logSharing == null) {
        break missingId;
      }

      id = R.id.logSharingSeparator;
      View logSharingSeparator = ViewBindings.findChildViewById(rootView, id);
      if (logSharingSeparator == null) {
        break missingId;
      }

      id = R.id.oneTouch;
      FormActionView oneTouch = ViewBindings.findChildViewById(rootView, id);
      if (oneTouch == null) {
        break missingId;
      }

      id = R.id.oneTouchSeparator;
      View oneTouchSeparator = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchSeparator == null) {
        break missingId;
      }

      id = R.id.partyUp;
      FormActionView partyUp = ViewBindings.findChildViewById(rootView, id);
      if (partyUp == null) {
        break missingId;
      }

      id = R.id.partyUpSeparator;
      View partyUpSeparator = ViewBindings.findChildViewById(rootView, id);
      if (partyUpSeparator == null) {
        break missingId;
      }

      id = R.id.phoneOsVersion;
      FormInfoView phoneOsVersion = ViewBindings.findChildViewById(rootView, id);
      if (phoneOsVersion == null) {
        break missingId;
      }

      // scrollview needs no lookup because the root itself is used. If bind is given a root of
      // another class, this cast throws ClassCastException before any of the lookups below run.
      NestedScrollView scrollview = (NestedScrollView) rootView;

      id = R.id.serialNumberSeparator;
      View serialNumberSeparator = ViewBindings.findChildViewById(rootView, id);
      if (serialNumberSeparator == null) {
        break missingId;
      }

      id = R.id.serverType;
      FormActionView serverType = ViewBindings.findChildViewById(rootView, id);
      if (serverType == null) {
        break missingId;
      }

      id = R.id.speakerColorInfoView;
      FormInfoView speakerColorInfoView = ViewBindings.findChildViewById(rootView, id);
      if (speakerColorInfoView == null) {
        break missingId;
      }

      id = R.id.speakerFirmwareView;
      FormInfoView speakerFirmwareView = ViewBindings.findChildViewById(rootView, id);
      if (speakerFirmwareView == null) {
        break missingId;
      }

      id = R.id.speakerHardwareView;
      FormInfoView speakerHardwareView = ViewBindings.findChildViewById(rootView, id);
      if (speakerHardwareView == null) {
        break missingId;
      }

      id = R.id.speakerLanguageAction;
      FormActionView speakerLanguageAction = ViewBindings.findChildViewById(rootView, id);
      if (speakerLanguageAction == null) {
        break missingId;
      }

      id = R.id.speakerNameAction;
      FormActionView speakerNameAction = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameAction == null) {
        break missingId;
      }

      id = R.id.speakerNameSeparator;
      View speakerNameSeparator = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameSeparator == null) {
        break missingId;
      }

      id = R.id.speakerSerialNumberInfoView;
      FormInfoView speakerSerialNumberInfoView = ViewBindings.findChildViewById(rootView, id);
      if (speakerSerialNumberInfoView == null) {
        break missingId;
      }

      id = R.id.speakerSoundSeparator;
      View speakerSoundSeparator = ViewBindings.findChildViewById(rootView, id);
      if (speakerSoundSeparator == null) {
        break missingId;
      }

      id = R.id.speakerSounds;
      FormToggleView speakerSounds = ViewBindings.findChildViewById(rootView, id);
      if (speakerSounds == null) {
        break missingId;
      }

      id = R.id.speakerTypeView;
      FormInfoView speakerTypeView = ViewBindings.findChildViewById(rootView, id);
      if (speakerTypeView == null) {
        break missingId;
      }

      id = R.id.standbyMode;
      FormToggleWithIconView standbyMode = ViewBindings.findChildViewById(rootView, id);
      if (standbyMode == null) {
        break missingId;
      }

      id = R.id.standbySeparator;
      View standbySeparator = ViewBindings.findChildViewById(rootView, id);
      if (standbySeparator == null) {
        break missingId;
      }

      id = R.id.testCases;
      FormActionView testCases = ViewBindings.findChildViewById(rootView, id);
      if (testCases == null) {
        break missingId;
      }

      id = R.id.tooltipTriangle;
      ImageView tooltipTriangle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTriangle == null) {
        break missingId;
      }

      id = R.id.tutorialBackground;
      View tutorialBackground = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBackground == null) {
        break missingId;
      }

      id = R.id.tutorialBackgroundMaskBottom;
      View tutorialBackgroundMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBackgroundMaskBottom == null) {
        break missingId;
      }

      id = R.id.tutorialBackgroundMaskMiddle;
      View tutorialBackgroundMaskMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBackgroundMaskMiddle == null) {
        break missingId;
      }

      id = R.id.tutorialBackgroundMaskTop;
      View tutorialBackgroundMaskTop = ViewBindings.findChildViewById(rootView, id);
      if (tutorialBackgroundMaskTop == null) {
        break missingId;
      }

      id = R.id.tutorialContainer;
      // tutorialContainer must be a ConstraintLayout. The tutorial views after it are still
      // searched from rootView, not from this container, so they may sit anywhere under the root.
      ConstraintLayout tutorialContainer = ViewBindings.findChildViewById(rootView, id);
      if (tutorialContainer == null) {
        break missingId;
      }

      id = R.id.tutorialMessage;
      TextView tutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialMessage == null) {
        break missingId;
      }

      id = R.id.tutorialTitle;
      TextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root is cast again here, which gives
      // the same object already held in scrollview.
      return new FragmentSpeakerSettingsBinding((NestedScrollView) rootView, alarmSeparator,
          alarmView, amazonSandbox, appVersion, appVersionSeparator, closeTutorialButton, doubleUp,
          emailEntry, emailEntrySeparator, firmwareSeparator, firmwareVersionAction,
          fwVersionActionSeparator, gestureControlsSeparator, help, helpSeparator, logSharing,
          logSharingSeparator, oneTouch, oneTouchSeparator, partyUp, partyUpSeparator, phoneOsVersion,
          scrollview, serialNumberSeparator, serverType, speakerColorInfoView, speakerFirmwareView,
          speakerHardwareView, speakerLanguageAction, speakerNameAction, speakerNameSeparator,
          speakerSerialNumberInfoView, speakerSoundSeparator, speakerSounds, speakerTypeView,
          standbyMode, standbySeparator, testCases, tooltipTriangle, tutorialBackground,
          tutorialBackgroundMaskBottom, tutorialBackgroundMaskMiddle, tutorialBackgroundMaskTop,
          tutorialContainer, tutorialMessage, tutorialTitle);
    }
    // Reached only through a break, with id holding the first missing view in lookup order.
    // getResourceName turns it into the full resource name, including package and type, so the
    // message identifies the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller can never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
