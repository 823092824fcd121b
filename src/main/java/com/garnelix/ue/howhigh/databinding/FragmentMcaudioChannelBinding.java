/*
 * Binds the fragment_mcaudio_channel layout, whose root is a BlurView, to typed fields for four
 * AudioChannelView children, a close button and a header. inflate creates the tree and passes the
 * root to bind; bind casts the root, looks up the six children in order and throws naming the
 * first id that is missing. The root is reachable both through getRoot() and through
 * backgroundView, which are the same object.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.AudioChannelView;

import eightbitlab.com.blurview.BlurView;

public final class FragmentMcaudioChannelBinding implements ViewBinding {
  @NonNull
  private final BlurView rootView;

  /**
   * Same instance as rootView: bind fills it by casting the root, not by searching children.
   */
  @NonNull
  public final BlurView backgroundView;

  @NonNull
  public final AudioChannelView channelAUX;

  @NonNull
  public final AudioChannelView channelBT1;

  @NonNull
  public final AudioChannelView channelBT2;

  @NonNull
  public final AudioChannelView channelOPT;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView header;

  private FragmentMcaudioChannelBinding(@NonNull BlurView rootView,
      @NonNull BlurView backgroundView, @NonNull AudioChannelView channelAUX,
      @NonNull AudioChannelView channelBT1, @NonNull AudioChannelView channelBT2,
      @NonNull AudioChannelView channelOPT, @NonNull ImageButton closeButton,
      @NonNull TextView header) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.channelAUX = channelAUX;
    this.channelBT1 = channelBT1;
    this.channelBT2 = channelBT2;
    this.channelOPT = channelOPT;
    this.closeButton = closeButton;
    this.header = header;
  }

  @Override
  @NonNull
  public BlurView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcaudioChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcaudioChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned view is the BlurView root; attaching
    // afterwards with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mcaudio_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcaudioChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before id is first set, which is allowed because nothing can break out of the block
      // before the next assignment; a root that is not a BlurView throws ClassCastException here.
      BlurView backgroundView = (BlurView) rootView;

      id = R.id.channelAUX;
      // Four lookups share the AudioChannelView type, so each depends on its own distinct id to
      // return a different child.
      AudioChannelView channelAUX = ViewBindings.findChildViewById(rootView, id);
      if (channelAUX == null) {
        break missingId;
      }

      id = R.id.channelBT1;
      AudioChannelView channelBT1 = ViewBindings.findChildViewById(rootView, id);
      if (channelBT1 == null) {
        break missingId;
      }

      id = R.id.channelBT2;
      AudioChannelView channelBT2 = ViewBindings.findChildViewById(rootView, id);
      if (channelBT2 == null) {
        break missingId;
      }

      id = R.id.channelOPT;
      AudioChannelView channelOPT = ViewBindings.findChildViewById(rootView, id);
      if (channelOPT == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast repeats the one for backgroundView, so rootView and backgroundView end up holding
      // one object.
      return new FragmentMcaudioChannelBinding((BlurView) rootView, backgroundView, channelAUX,
          channelBT1, channelBT2, channelOPT, closeButton, header);
    }
    // Reached only through a break; id then names the missing child, and its resource name goes
    // into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
