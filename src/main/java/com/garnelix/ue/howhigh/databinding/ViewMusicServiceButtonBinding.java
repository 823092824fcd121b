/*
 * Binds views that are inflated straight into a caller-supplied parent, which then becomes the
 * binding's root. inflate adds the layout's views to parent and calls bind(parent). bind finds the
 * selected icon, the image button, the name text and the name container among parent's children by
 * ID. getRoot therefore returns the caller's container, not a view that inflate created.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewMusicServiceButtonBinding implements ViewBinding {
  /**
   * Typed as plain View because any container passed to inflate, or any view passed to bind,
   * becomes the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icSelectedIcon;

  @NonNull
  public final ImageButton musicButtonImage;

  @NonNull
  public final TextView musicButtonName;

  @NonNull
  public final RelativeLayout nameContainer;

  private ViewMusicServiceButtonBinding(@NonNull View rootView,
      @NonNull ImageView icSelectedIcon, @NonNull ImageButton musicButtonImage,
      @NonNull TextView musicButtonName, @NonNull RelativeLayout nameContainer) {
    this.rootView = rootView;
    this.icSelectedIcon = icSelectedIcon;
    this.musicButtonImage = musicButtonImage;
    this.musicButtonName = musicButtonName;
    this.nameContainer = nameContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusicServiceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are attached to parent and the binding is built over it, so a null parent is
    // rejected at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root argument, this two-argument inflate attaches the views immediately. Its
    // return value is then parent itself, so it is not kept.
    inflater.inflate(R.layout.view_music_service_button, parent);
    // bind searches all of parent's children. If parent already holds another view with one of
    // these IDs, that earlier view may be the one found.
    return bind(parent);
  }

  @NonNull
  public static ViewMusicServiceButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.ic_selected_icon;
      ImageView icSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (icSelectedIcon == null) {
        break missingId;
      }

      id = R.id.musicButtonImage;
      ImageButton musicButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (musicButtonImage == null) {
        break missingId;
      }

      id = R.id.musicButtonName;
      TextView musicButtonName = ViewBindings.findChildViewById(rootView, id);
      if (musicButtonName == null) {
        break missingId;
      }

      id = R.id.name_container;
      RelativeLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      return new ViewMusicServiceButtonBinding(rootView, icSelectedIcon, musicButtonImage,
          musicButtonName, nameContainer);
    }
    // id holds the first ID whose lookup failed, for example R.id.musicButtonName when the icon
    // and image button were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
