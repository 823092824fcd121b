/*
 * Builds a typed holder over the dialog_equalizer layout, a BlurView root with 23 required
 * descendants. Five bands (bass, midBass, mid, midTreble, treble) each supply an EqualizerSeekBar,
 * a RelativeLayout and a TextView. The remaining views are a close button, two arrow ImageButtons,
 * a LinearLayout, two profile RelativeLayouts, a profile TextView and a title TextView. inflate
 * creates the tree and hands it to bind, which looks up each id in turn, throws on the first
 * absent one, and passes all views to the private constructor by position. The holder keeps no
 * state beyond these final references.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.EqualizerSeekBar;

import eightbitlab.com.blurview.BlurView;

public final class DialogEqualizerBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * The root itself, cast in bind and stored again here. backgroundView, rootView and getRoot's
   * result are one object.
   */
  @NonNull
  public final BlurView backgroundView;

  /**
   * First of five band trios. Each band has an EqualizerSeekBar field, a RelativeLayout field with
   * the Layout suffix and a TextView field with the Text suffix. The three views of a band are
   * looked up separately, so a layout that renames one of them fails only for that id.
   */
  @NonNull
  public final EqualizerSeekBar bassEQ;

  @NonNull
  public final RelativeLayout bassEQLayout;

  @NonNull
  public final TextView bassEQText;

  /**
   * One of three ImageButton fields, with leftArrow and rightArrow. Since they share a type, a
   * mix-up between them would not be caught by the compiler.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout equalizerLayout;

  /**
   * Two RelativeLayout fields sit next to each other here: equalizerProfileLayout and
   * equalizerProfileName. Both are required, and each is resolved by its own id.
   */
  @NonNull
  public final RelativeLayout equalizerProfileLayout;

  @NonNull
  public final RelativeLayout equalizerProfileName;

  @NonNull
  public final TextView equalizerProfileText;

  @NonNull
  public final ImageButton leftArrow;

  @NonNull
  public final EqualizerSeekBar midBassEQ;

  @NonNull
  public final RelativeLayout midBassEQLayout;

  @NonNull
  public final TextView midBassEQText;

  @NonNull
  public final EqualizerSeekBar midEQ;

  @NonNull
  public final RelativeLayout midEQLayout;

  @NonNull
  public final TextView midEQText;

  @NonNull
  public final EqualizerSeekBar midTrebleEQ;

  @NonNull
  public final RelativeLayout midTrebleEQLayout;

  @NonNull
  public final TextView midTrebleEQText;

  /**
   * Required like every other view. A dialog layout without modalTitle cannot be bound at all,
   * even if the title is never read.
   */
  @NonNull
  public final TextView modalTitle;

  @NonNull
  public final ImageButton rightArrow;

  @NonNull
  public final EqualizerSeekBar trebleEQ;

  @NonNull
  public final RelativeLayout trebleEQLayout;

  @NonNull
  public final TextView trebleEQText;

  /**
   * Takes 25 arguments by position, in the same alphabetical order as the fields. Many share a
   * type (five EqualizerSeekBars, seven RelativeLayouts, seven TextViews, three ImageButtons), so
   * reordering two of the same type compiles but binds the wrong views. For example, passing midEQ
   * where midBassEQ belongs puts the mid slider in the midBassEQ field.
   */
  private DialogEqualizerBinding(@NonNull BlurView rootView, @NonNull BlurView backgroundView,
      @NonNull EqualizerSeekBar bassEQ, @NonNull RelativeLayout bassEQLayout,
      @NonNull TextView bassEQText, @NonNull ImageButton closeButton,
      @NonNull LinearLayout equalizerLayout, @NonNull RelativeLayout equalizerProfileLayout,
      @NonNull RelativeLayout equalizerProfileName, @NonNull TextView equalizerProfileText,
      @NonNull ImageButton leftArrow, @NonNull EqualizerSeekBar midBassEQ,
      @NonNull RelativeLayout midBassEQLayout, @NonNull TextView midBassEQText,
      @NonNull EqualizerSeekBar midEQ, @NonNull RelativeLayout midEQLayout,
      @NonNull TextView midEQText, @NonNull EqualizerSeekBar midTrebleEQ,
      @NonNull RelativeLayout midTrebleEQLayout, @NonNull TextView midTrebleEQText,
      @NonNull TextView modalTitle, @NonNull ImageButton rightArrow,
      @NonNull EqualizerSeekBar trebleEQ, @NonNull RelativeLayout trebleEQLayout,
      @NonNull TextView trebleEQText) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bassEQ = bassEQ;
    this.bassEQLayout = bassEQLayout;
    this.bassEQText = bassEQText;
    this.closeButton = closeButton;
    this.equalizerLayout = equalizerLayout;
    this.equalizerProfileLayout = equalizerProfileLayout;
    this.equalizerProfileName = equalizerProfileName;
    this.equalizerProfileText = equalizerProfileText;
    this.leftArrow = leftArrow;
    this.midBassEQ = midBassEQ;
    this.midBassEQLayout = midBassEQLayout;
    this.midBassEQText = midBassEQText;
    this.midEQ = midEQ;
    this.midEQLayout = midEQLayout;
    this.midEQText = midEQText;
    this.midTrebleEQ = midTrebleEQ;
    this.midTrebleEQLayout = midTrebleEQLayout;
    this.midTrebleEQText = midTrebleEQText;
    this.modalTitle = modalTitle;
    this.rightArrow = rightArrow;
    this.trebleEQ = trebleEQ;
    this.trebleEQLayout = trebleEQLayout;
    this.trebleEQText = trebleEQText;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    // Returns the BlurView typed as such, so callers can use BlurView methods on it without a
    // cast.
    return rootView;
  }

  @NonNull
  public static DialogEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false makes the inflater return the dialog's own root,
    // with params built from that parent. Attaching is left to the step below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEqualizerBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a BlurView, before any child is searched.
    BlurView backgroundView = (BlurView) rootView;

    // Each lookup searches the descendants of the root, not the root itself. The generic result is
    // cast to the declared type on assignment, so a wrong view class fails here with
    // ClassCastException.
    EqualizerSeekBar bassEQ = ViewBindings.findChildViewById(rootView, R.id.bassEQ);
    if (bassEQ == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.bassEQ);
      // The message names the resource in the form package:id/bassEQ, so the missing view can be
      // found in the layout file.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout bassEQLayout = ViewBindings.findChildViewById(rootView, R.id.bassEQLayout);
    if (bassEQLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.bassEQLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView bassEQText = ViewBindings.findChildViewById(rootView, R.id.bassEQText);
    if (bassEQText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.bassEQText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Lookups run in the order written. If closeButton and leftArrow are both absent, only
    // closeButton is reported, because the first throw ends bind.
    ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
    if (closeButton == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.closeButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Required as a LinearLayout. Replacing it in the layout with another container type breaks
    // this assignment even if the id stays the same.
    LinearLayout equalizerLayout = ViewBindings.findChildViewById(rootView, R.id.equalizerLayout);
    if (equalizerLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.equalizerLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The two profile RelativeLayouts are resolved by separate ids. Having both in the layout is
    // needed even though they share a type.
    RelativeLayout equalizerProfileLayout = ViewBindings.findChildViewById(rootView, R.id.equalizerProfileLayout);
    if (equalizerProfileLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.equalizerProfileLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout equalizerProfileName = ViewBindings.findChildViewById(rootView, R.id.equalizerProfileName);
    if (equalizerProfileName == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.equalizerProfileName);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView equalizerProfileText = ViewBindings.findChildViewById(rootView, R.id.equalizerProfileText);
    if (equalizerProfileText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.equalizerProfileText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // leftArrow and rightArrow are checked far apart in this sequence, so a layout missing only
    // the right arrow passes all the lookups in between before failing.
    ImageButton leftArrow = ViewBindings.findChildViewById(rootView, R.id.leftArrow);
    if (leftArrow == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.leftArrow);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Second band trio. Like bass, it needs its seekbar, layout and text ids all present.
    EqualizerSeekBar midBassEQ = ViewBindings.findChildViewById(rootView, R.id.midBassEQ);
    if (midBassEQ == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midBassEQ);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout midBassEQLayout = ViewBindings.findChildViewById(rootView, R.id.midBassEQLayout);
    if (midBassEQLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midBassEQLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView midBassEQText = ViewBindings.findChildViewById(rootView, R.id.midBassEQText);
    if (midBassEQText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midBassEQText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Third band trio. The mid band has the same three-view shape as the others.
    EqualizerSeekBar midEQ = ViewBindings.findChildViewById(rootView, R.id.midEQ);
    if (midEQ == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midEQ);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout midEQLayout = ViewBindings.findChildViewById(rootView, R.id.midEQLayout);
    if (midEQLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midEQLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView midEQText = ViewBindings.findChildViewById(rootView, R.id.midEQText);
    if (midEQText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midEQText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fourth band trio, for the midTreble ids.
    EqualizerSeekBar midTrebleEQ = ViewBindings.findChildViewById(rootView, R.id.midTrebleEQ);
    if (midTrebleEQ == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midTrebleEQ);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout midTrebleEQLayout = ViewBindings.findChildViewById(rootView, R.id.midTrebleEQLayout);
    if (midTrebleEQLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midTrebleEQLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView midTrebleEQText = ViewBindings.findChildViewById(rootView, R.id.midTrebleEQText);
    if (midTrebleEQText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.midTrebleEQText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // modalTitle is looked up between the band trios and rightArrow, following the alphabetical
    // order of the ids rather than their place on screen.
    TextView modalTitle = ViewBindings.findChildViewById(rootView, R.id.modalTitle);
    if (modalTitle == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.modalTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    ImageButton rightArrow = ViewBindings.findChildViewById(rootView, R.id.rightArrow);
    if (rightArrow == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.rightArrow);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fifth and last band trio. After trebleEQText is found, every required view is known to
    // exist.
    EqualizerSeekBar trebleEQ = ViewBindings.findChildViewById(rootView, R.id.trebleEQ);
    if (trebleEQ == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.trebleEQ);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    RelativeLayout trebleEQLayout = ViewBindings.findChildViewById(rootView, R.id.trebleEQLayout);
    if (trebleEQLayout == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.trebleEQLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView trebleEQText = ViewBindings.findChildViewById(rootView, R.id.trebleEQText);
    if (trebleEQText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.trebleEQText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Argument order here must stay in step with the constructor's parameter list. A mismatch
    // between two views of the same type would go unnoticed until the wrong view responds at run
    // time.
    return new DialogEqualizerBinding((BlurView) rootView, backgroundView, bassEQ, bassEQLayout,
        bassEQText, closeButton, equalizerLayout, equalizerProfileLayout, equalizerProfileName,
        equalizerProfileText, leftArrow, midBassEQ, midBassEQLayout, midBassEQText, midEQ,
        midEQLayout, midEQText, midTrebleEQ, midTrebleEQLayout, midTrebleEQText, modalTitle,
        rightArrow, trebleEQ, trebleEQLayout, trebleEQText);
  }
}
