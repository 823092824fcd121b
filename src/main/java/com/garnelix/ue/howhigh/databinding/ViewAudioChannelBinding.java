/*
 * Binds the contents of view_audio_channel, inflated directly into a caller-supplied parent that
 * then becomes the binding's root. bind searches that parent for an audioInput ImageView, a
 * channel TextView and an icon ImageView, in that order. Only the parent-taking inflate exists, so
 * the parent must already be in hand.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewAudioChannelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioInput;

  @NonNull
  public final TextView channel;

  @NonNull
  public final ImageView icon;

  private ViewAudioChannelBinding(@NonNull View rootView, @NonNull ImageView audioInput,
      @NonNull TextView channel, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.audioInput = audioInput;
    this.channel = channel;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioChannelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since it is both the inflation target and the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the children are found by
    // searching parent.
    inflater.inflate(R.layout.view_audio_channel, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAudioChannelBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.audioInput;
      ImageView audioInput = ViewBindings.findChildViewById(rootView, id);
      if (audioInput == null) {
        break missingId;
      }

      id = R.id.channel;
      TextView channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No cast is applied; any View type containing the three ids can be bound.
      return new ViewAudioChannelBinding((View) rootView, audioInput, channel, icon);
    }
    // If channel and icon are both missing, the message names channel, the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
