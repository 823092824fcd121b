/*
 * Wraps the testcases layout, whose root LinearLayout is itself the testcaseContainer, so both
 * fields hold the same view object. inflate creates the layout detached, optionally adds it to
 * parent, and bind wraps the result with no child lookup.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnelix.ue.howhigh.R;

public final class TestcasesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout testcaseContainer;

  private TestcasesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout testcaseContainer) {
    this.rootView = rootView;
    this.testcaseContainer = testcaseContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestcasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestcasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.testcases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestcasesBinding bind(@NonNull View rootView) {
    // With no id lookups, this explicit check is the only guard against a null root; a root that
    // is not a LinearLayout fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search happens: the container is the root view itself, cast to LinearLayout.
    LinearLayout testcaseContainer = (LinearLayout) rootView;

    return new TestcasesBinding((LinearLayout) rootView, testcaseContainer);
  }
}
