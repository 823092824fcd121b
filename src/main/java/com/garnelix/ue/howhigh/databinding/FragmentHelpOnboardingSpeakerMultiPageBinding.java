/*
 * Binds the multi-page speaker onboarding help layout: a RelativeLayout root holding a
 * PageIndicatorView and a ViewPager. The inflate overloads build the view tree and delegate to
 * bind, which resolves indicator and then viewPager by ID. The binding keeps no state beyond those
 * view references.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.garnelix.ue.howhigh.R;
import com.rd.PageIndicatorView;

/**
 * Binds fragment_help_onboarding_speaker_multi_page.
 */
public final class FragmentHelpOnboardingSpeakerMultiPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final ViewPager viewPager;

  private FragmentHelpOnboardingSpeakerMultiPageBinding(@NonNull RelativeLayout rootView, @NonNull PageIndicatorView indicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpOnboardingSpeakerMultiPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpOnboardingSpeakerMultiPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_help_onboarding_speaker_multi_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpOnboardingSpeakerMultiPageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failures: any null lookup breaks out with id
    // still set to the ID just tried, and the code after the block turns that ID into a resource
    // name and throws. With indicator present and viewPager absent, the message ends in the
    // viewPager entry name.
    missingId: {
      id = R.id.indicator;
      PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when both children were found; the root must be a RelativeLayout for the cast
      // to succeed.
      return new FragmentHelpOnboardingSpeakerMultiPageBinding((RelativeLayout) rootView, indicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
