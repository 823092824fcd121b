/*
 * Keeps the ConstraintLayout root of an equalizer list item together with its LottieAnimationView
 * lottieMark, TextView tvPresetName and EqualizerRDView viewEqualizer. Both inflate overloads
 * finish in bind, which finds each child by id and builds the binding only once all three are
 * present. A binding's fields are final and non-null, so callers can use them without checks.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.EqualizerRDView;

/**
 * Binds item_equalizer.
 */
public final class ItemEqualizerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieMark;

  @NonNull
  public final TextView tvPresetName;

  /**
   * Found under the resource id view_equalizer, not under the field's camelCase name.
   */
  @NonNull
  public final EqualizerRDView viewEqualizer;

  private ItemEqualizerBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView lottieMark, @NonNull TextView tvPresetName, @NonNull EqualizerRDView viewEqualizer) {
    this.rootView = rootView;
    this.lottieMark = lottieMark;
    this.tvPresetName = tvPresetName;
    this.viewEqualizer = viewEqualizer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqualizerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEqualizerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned View is the item's own root; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_equalizer, parent, false);
    if (attachToParent) {
      // Runs only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqualizerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is recorded before every lookup; if lottie_mark resolves but tv_preset_name does
      // not, the break leaves id at tv_preset_name and the message names it.
      id = R.id.lottie_mark;
      LottieAnimationView lottieMark = ViewBindings.findChildViewById(rootView, id);
      if (lottieMark == null) {
        break missingId;
      }

      id = R.id.tv_preset_name;
      TextView tvPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetName == null) {
        break missingId;
      }

      id = R.id.view_equalizer;
      EqualizerRDView viewEqualizer = ViewBindings.findChildViewById(rootView, id);
      if (viewEqualizer == null) {
        break missingId;
      }

      return new ItemEqualizerBinding((ConstraintLayout) rootView, lottieMark, tvPresetName, viewEqualizer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
