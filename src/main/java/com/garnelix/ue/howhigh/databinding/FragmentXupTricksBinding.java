/*
 * Binds the fragment_xup_tricks layout, a RelativeLayout root with three named children. The
 * inflate overloads produce the root and optionally attach it to a parent, then delegate to bind.
 * bind searches the three ids in field order and constructs the binding only when all three are
 * found; otherwise it throws with the first missing id's resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentXupTricksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout expandableViewsContainer;

  @NonNull
  public final TextView fragmentTitle;

  /**
   * Parameters follow the field order. backBtn, expandableViewsContainer and fragmentTitle each
   * have a distinct type, so a misordered argument fails to compile.
   */
  private FragmentXupTricksBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout expandableViewsContainer, @NonNull TextView fragmentTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.expandableViewsContainer = expandableViewsContainer;
    this.fragmentTitle = fragmentTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXupTricksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXupTricksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the root. Attaching is left to the
    // addView below so that root stays the value passed to bind.
    View root = inflater.inflate(R.layout.fragment_xup_tricks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXupTricksBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Leaving this block by break is the only way to reach the error path, because success returns
    // from inside it.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.expandableViewsContainer;
      LinearLayout expandableViewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewsContainer == null) {
        break missingId;
      }

      // fragmentTitle is searched last. If both earlier views exist but this one does not, the
      // error names fragmentTitle.
      id = R.id.fragmentTitle;
      TextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all three lookups succeed, so a wrong root
      // type with missing children reports the missing id, not the cast.
      return new FragmentXupTricksBinding((RelativeLayout) rootView, backBtn,
          expandableViewsContainer, fragmentTitle);
    }
    // Example: without the expandableViewsContainer id, id stays R.id.expandableViewsContainer
    // after the break. The message reads "Missing required view with ID: " followed by that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
