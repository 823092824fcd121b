/*
 * Binds the onboarding speaker multi-page layout, a RelativeLayout holding a ViewPager and a
 * PageIndicatorView, so callers reach both without repeated lookups. inflate builds the view tree
 * and hands it to bind, which resolves each child in turn and either returns a complete binding or
 * throws, naming the first ID that was not found.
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

@SuppressWarnings("NullableProblems")
public final class FragmentOnboardingSpeakerMultiPageBinding implements ViewBinding {

    private final RelativeLayout rootView;

    @NonNull
    public final PageIndicatorView indicator;

    @NonNull
    public final ViewPager viewPager;

    private FragmentOnboardingSpeakerMultiPageBinding(RelativeLayout rootView, PageIndicatorView indicator, ViewPager viewPager) {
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
    public static FragmentOnboardingSpeakerMultiPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOnboardingSpeakerMultiPageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout parameters; the view is attached below when asked,
        // so parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_onboarding_speaker_multi_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOnboardingSpeakerMultiPageBinding bind(@NonNull View rootView) {
        // Holds the ID of the most recent lookup, so after a failed lookup it names exactly the
        // view that was missing.
        int id;
        PageIndicatorView indicator = ViewBindings.findChildViewById(rootView, id = R.id.indicator);

        if (indicator != null) {
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id = R.id.view_pager);

            if (viewPager != null) {
                // The cast assumes the root is a RelativeLayout; any other root throws
                // ClassCastException here.
                return new FragmentOnboardingSpeakerMultiPageBinding((RelativeLayout) rootView, indicator, viewPager);
            }
        }
        // For example, if indicator is found but view_pager is not, id still equals
        // R.id.view_pager and the message reports that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
