/*
 * Exposes the ConstraintLayout root of a tutorial screen, together with its doneButton, nextButton
 * and viewPager views, as final fields. Creation always ends in bind, which checks the three ids
 * in that order. It either returns a fully populated binding or throws NullPointerException naming
 * the first id it could not find.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.garnelix.ue.howhigh.R;

/**
 * Binds fragment_one_touch_tutorial.
 */
public final class FragmentOneTouchTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ViewPager viewPager;

  private FragmentOneTouchTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull Button doneButton, @NonNull Button nextButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.nextButton = nextButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneTouchTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneTouchTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attachment it would return parent instead
    // of the inflated root that bind needs.
    View root = inflater.inflate(R.layout.fragment_one_touch_tutorial, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneTouchTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the view that failed; when both nextButton and viewPager are absent,
    // only nextButton is reported, because it is checked first.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentOneTouchTutorialBinding((ConstraintLayout) rootView, doneButton, nextButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
