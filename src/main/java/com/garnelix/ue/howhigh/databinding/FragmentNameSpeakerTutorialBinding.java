/*
 * Binds the speaker naming tutorial layout, made of a ConstraintLayout root with two Buttons, a
 * PageIndicatorView and a ViewPager. inflate creates the view tree and passes its root to bind.
 * bind collects the four children by ID into final public fields, or throws naming the first child
 * it could not find.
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
import com.rd.PageIndicatorView;

/**
 * Binds fragment_name_speaker_tutorial.
 */
public final class FragmentNameSpeakerTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button goSettingButton;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ViewPager viewPager;

  private FragmentNameSpeakerTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull Button goSettingButton, @NonNull PageIndicatorView indicator, @NonNull Button nextButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.goSettingButton = goSettingButton;
    this.indicator = indicator;
    this.nextButton = nextButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNameSpeakerTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNameSpeakerTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_name_speaker_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNameSpeakerTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // goSettingButton is searched first, and id is overwritten before every lookup. A tree
      // missing both nextButton and viewPager therefore fails on nextButton, because the block is
      // left at the first null and viewPager is never searched.
      id = R.id.goSettingButton;
      Button goSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (goSettingButton == null) {
        break missingId;
      }

      // indicator is a PageIndicatorView from the com.rd library; a view with this ID of any other
      // type fails the assignment with ClassCastException.
      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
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

      // All four children were found at this point.
      return new FragmentNameSpeakerTutorialBinding((ConstraintLayout) rootView, goSettingButton, indicator, nextButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
