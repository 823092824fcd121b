/*
 * Binds the view_preset_add_item layout, a ConstraintLayout root holding an ImageView and a
 * TextView found by id. inflate creates the root and passes it to bind. bind returns a binding
 * only when both views exist, and otherwise throws a NullPointerException naming the first missing
 * id, checking addPresetImage before playlistTitle.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewPresetAddItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView addPresetImage;

  public final TextView playlistTitle;

  private ViewPresetAddItemBinding(ConstraintLayout rootView, ImageView addPresetImage,
      TextView playlistTitle) {
    this.rootView = rootView;
    this.addPresetImage = addPresetImage;
    this.playlistTitle = playlistTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewPresetAddItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so bind sees the layout root; addView then attaches it if
   * asked, which needs a non-null parent.
   */
  public static ViewPresetAddItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_preset_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPresetAddItemBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.addPresetImage;
      ImageView addPresetImage = ViewBindings.findChildViewById(rootView, id);
      if (addPresetImage == null) {
        break missingId;
      }

      id = R.id.playlistTitle;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown after both lookups.
      return new ViewPresetAddItemBinding((ConstraintLayout) rootView, addPresetImage,
          playlistTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
