/*
 * Binds the fragment_alarm_music_type_select layout, a LinearLayout with two
 * FormActionSelectedView rows found by the lastPlayed and myLibrary ids. Both inflate overloads
 * lead to bind, which looks the two rows up in that order and returns a binding only when both
 * exist. A missing row ends the labeled block and is reported as a NullPointerException carrying
 * its resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormActionSelectedView;

public final class FragmentAlarmMusicTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormActionSelectedView lastPlayed;

  @NonNull
  public final FormActionSelectedView myLibrary;

  private FragmentAlarmMusicTypeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull FormActionSelectedView lastPlayed, @NonNull FormActionSelectedView myLibrary) {
    this.rootView = rootView;
    this.lastPlayed = lastPlayed;
    this.myLibrary = myLibrary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmMusicTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmMusicTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_alarm_music_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmMusicTypeSelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lastPlayed;
      FormActionSelectedView lastPlayed = ViewBindings.findChildViewById(rootView, id);
      if (lastPlayed == null) {
        break missingId;
      }

      id = R.id.myLibrary;
      FormActionSelectedView myLibrary = ViewBindings.findChildViewById(rootView, id);
      if (myLibrary == null) {
        break missingId;
      }

      // The LinearLayout cast is deferred to here, so a wrong root type is only detected after
      // both rows are found.
      return new FragmentAlarmMusicTypeSelectBinding((LinearLayout) rootView, lastPlayed,
          myLibrary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
