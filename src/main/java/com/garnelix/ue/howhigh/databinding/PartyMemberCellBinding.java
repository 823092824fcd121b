/*
 * Holds typed references to the fourteen required children of the party_member_cell layout, so
 * callers can reach each one without searching by ID. Both inflate overloads load the layout and
 * pass its top view to bind. bind can also take a root inflated elsewhere, as long as that root is
 * a FrameLayout. bind creates an instance only after every child is found; otherwise it throws, so
 * no binding ever holds a null field.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FadeButton;

public final class PartyMemberCellBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns FrameLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout artworkContainer;

  @NonNull
  public final FadeButton btnKickMember;

  @NonNull
  public final FadeButton btnPlay;

  @NonNull
  public final FadeButton btnSkip;

  @NonNull
  public final View hostIndicator;

  @NonNull
  public final LinearLayout memberInfoContainer;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final RelativeLayout playbackPanel;

  @NonNull
  public final ProgressBar playbackProgressBar;

  @NonNull
  public final TextView playbackTrackElapsed;

  @NonNull
  public final TextView playbackTrackLength;

  @NonNull
  public final TextView trackArtistAlbum;

  @NonNull
  public final TextView trackTitle;

  /**
   * Private so instances come only from bind, after every lookup has succeeded. Parameters follow
   * the alphabetical order of the lookups in bind, so a new child must go at the matching position
   * in the signature, the assignments and the call.
   */
  private PartyMemberCellBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout artworkContainer, @NonNull FadeButton btnKickMember,
      @NonNull FadeButton btnPlay, @NonNull FadeButton btnSkip, @NonNull View hostIndicator,
      @NonNull LinearLayout memberInfoContainer, @NonNull TextView memberName,
      @NonNull ImageView playIcon, @NonNull RelativeLayout playbackPanel,
      @NonNull ProgressBar playbackProgressBar, @NonNull TextView playbackTrackElapsed,
      @NonNull TextView playbackTrackLength, @NonNull TextView trackArtistAlbum,
      @NonNull TextView trackTitle) {
    this.rootView = rootView;
    this.artworkContainer = artworkContainer;
    this.btnKickMember = btnKickMember;
    this.btnPlay = btnPlay;
    this.btnSkip = btnSkip;
    this.hostIndicator = hostIndicator;
    this.memberInfoContainer = memberInfoContainer;
    this.memberName = memberName;
    this.playIcon = playIcon;
    this.playbackPanel = playbackPanel;
    this.playbackProgressBar = playbackProgressBar;
    this.playbackTrackElapsed = playbackTrackElapsed;
    this.playbackTrackLength = playbackTrackLength;
    this.trackArtistAlbum = trackArtistAlbum;
    this.trackTitle = trackTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyMemberCellBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyMemberCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. Attaching is left to addView below
    // so that root is always the layout's own top view; with true, the inflater would return
    // parent instead. The parent only supplies layout parameters here, and it must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.party_member_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyMemberCellBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of the labeled block while id still holds the ID that was not
    // found, so the single throw after the block can report it; only the return at the end of the
    // block leaves without throwing.
    missingId: {
      id = R.id.artwork_container;
      RelativeLayout artworkContainer = ViewBindings.findChildViewById(rootView, id);
      if (artworkContainer == null) {
        break missingId;
      }

      id = R.id.btn_kick_member;
      FadeButton btnKickMember = ViewBindings.findChildViewById(rootView, id);
      if (btnKickMember == null) {
        break missingId;
      }

      id = R.id.btn_play;
      FadeButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      FadeButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.host_indicator;
      View hostIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hostIndicator == null) {
        break missingId;
      }

      id = R.id.member_info_container;
      LinearLayout memberInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoContainer == null) {
        break missingId;
      }

      id = R.id.member_name;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.playback_panel;
      RelativeLayout playbackPanel = ViewBindings.findChildViewById(rootView, id);
      if (playbackPanel == null) {
        break missingId;
      }

      id = R.id.playback_progress_bar;
      ProgressBar playbackProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgressBar == null) {
        break missingId;
      }

      id = R.id.playback_track_elapsed;
      TextView playbackTrackElapsed = ViewBindings.findChildViewById(rootView, id);
      if (playbackTrackElapsed == null) {
        break missingId;
      }

      id = R.id.playback_track_length;
      TextView playbackTrackLength = ViewBindings.findChildViewById(rootView, id);
      if (playbackTrackLength == null) {
        break missingId;
      }

      id = R.id.track_artist_album;
      TextView trackArtistAlbum = ViewBindings.findChildViewById(rootView, id);
      if (trackArtistAlbum == null) {
        break missingId;
      }

      id = R.id.track_title;
      TextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; any other root type throws
      // ClassCastException here, even when all fourteen children were found.
      return new PartyMemberCellBinding((FrameLayout) rootView, artworkContainer, btnKickMember,
          btnPlay, btnSkip, hostIndicator, memberInfoContainer, memberName, playIcon, playbackPanel,
          playbackProgressBar, playbackTrackElapsed, playbackTrackLength, trackArtistAlbum,
          trackTitle);
    }
    // getResourceName returns the full package:type/entry name, so a missing btn_play gives a
    // message ending in :id/btn_play. If btn_play and track_title were both absent, only btn_play
    // is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
