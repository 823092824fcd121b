/*
 * Builds and holds the views of the party-up tutorial: a ViewPager with its PageIndicatorView, a
 * close image, an action button and two mask views. inflate creates the tree from
 * R.layout.activity_party_up_tutorial and gives the root to bind. bind finds the six required
 * views by id and freezes them in final fields. If any view is absent, bind throws and no holder
 * is created. Callers wire the pager and indicator together through the public fields; nothing
 * here links them.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garnelix.ue.howhigh.R;
import com.rd.PageIndicatorView;

public final class ActivityPartyUpTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeView;

  /**
   * A view class from the com.rd page indicator library; it is looked up like any other view.
   */
  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final Button letsPartyButton;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is the only path to an instance, and it calls this only after all six views are
   * found.
   */
  private ActivityPartyUpTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeView, @NonNull PageIndicatorView indicator,
      @NonNull Button letsPartyButton, @NonNull View navigationBarMask,
      @NonNull View statusBarMask, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.indicator = indicator;
    this.letsPartyButton = letsPartyButton;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartyUpTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are ignored until the caller adds it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartyUpTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_party_up_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartyUpTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup jumps past the return to the code after this block, with id naming the
    // view that was missing.
    missingId: {
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The found view is cast to PageIndicatorView; a view with this id but another class throws
      // ClassCastException.
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.letsPartyButton;
      Button letsPartyButton = ViewBindings.findChildViewById(rootView, id);
      if (letsPartyButton == null) {
        break missingId;
      }

      id = R.id.navigationBarMask;
      View navigationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMask == null) {
        break missingId;
      }

      id = R.id.statusBarMask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes after every child lookup, so a root that is not a ConstraintLayout
      // fails here rather than earlier.
      return new ActivityPartyUpTutorialBinding((ConstraintLayout) rootView, closeView, indicator,
          letsPartyButton, navigationBarMask, statusBarMask, viewPager);
    }
    // If closeView and viewPager were both missing, only closeView would be reported, because it
    // is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
