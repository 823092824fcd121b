/*
 * Gives typed access to the help screen's views: the root ConstraintLayout, the helpMenuItems
 * ListView, the helpTitleLabel TextView and the helpVersion FormInfoView. inflate builds the
 * layout and hands its root to bind, which resolves the three children in a fixed order and
 * constructs the binding only if all are present.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormInfoView;

/**
 * Binds fragment_help.
 */
public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView helpMenuItems;

  @NonNull
  public final TextView helpTitleLabel;

  @NonNull
  public final FormInfoView helpVersion;

  private FragmentHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ListView helpMenuItems, @NonNull TextView helpTitleLabel, @NonNull FormInfoView helpVersion) {
    this.rootView = rootView;
    this.helpMenuItems = helpMenuItems;
    this.helpTitleLabel = helpTitleLabel;
    this.helpVersion = helpVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id holding the first view that was
    // not found. For example, if helpMenuItems exists but helpTitleLabel does not, the error names
    // helpTitleLabel and helpVersion is never looked up.
    missingId: {
      id = R.id.helpMenuItems;
      ListView helpMenuItems = ViewBindings.findChildViewById(rootView, id);
      if (helpMenuItems == null) {
        break missingId;
      }

      id = R.id.helpTitleLabel;
      TextView helpTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (helpTitleLabel == null) {
        break missingId;
      }

      id = R.id.helpVersion;
      FormInfoView helpVersion = ViewBindings.findChildViewById(rootView, id);
      if (helpVersion == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentHelpBinding((ConstraintLayout) rootView, helpMenuItems, helpTitleLabel, helpVersion);
    }
    // getResourceName turns the numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
