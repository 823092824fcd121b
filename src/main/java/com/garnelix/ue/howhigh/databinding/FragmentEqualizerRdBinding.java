/*
 * Gives typed access to the equalizer screen's fourteen required views, which are of mixed widget
 * types. inflate builds the tree from fragment_equalizer_rd and hands its root to bind. bind
 * resolves every id in field order and throws on the first one missing. Field names are camelCase
 * forms of the ids, so renaming an id in the layout renames the field callers use.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.garnelix.ue.howhigh.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds fragment_equalizer_rd.
 */
public final class FragmentEqualizerRdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etNameEditor;

  /**
   * A ConstraintLayout Group holds no children of its own. It references other views in the same
   * ConstraintLayout, so their visibility can be set together.
   */
  @NonNull
  public final Group groupAdaptiveEq;

  @NonNull
  public final Group groupBottom;

  @NonNull
  public final ImageView ivPresetList;

  /**
   * The binding only holds TabLayout and ViewPager2; linking tabs to pages is left to the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Typed as SwitchCompat to match the layout tag. That class is not a platform Switch, so casting
   * it to one would fail.
   */
  @NonNull
  public final SwitchCompat toggleAdaptive;

  @NonNull
  public final TextView tvAdaptiveDescription;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvNameCustom;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private and reached only from bind, after all fifteen references have been checked non-null.
   */
  private FragmentEqualizerRdBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etNameEditor, @NonNull Group groupAdaptiveEq, @NonNull Group groupBottom, @NonNull ImageView ivPresetList, @NonNull TabLayout tabLayout, @NonNull SwitchCompat toggleAdaptive, @NonNull TextView tvAdaptiveDescription, @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvEdit, @NonNull TextView tvNameCustom, @NonNull TextView tvSave, @NonNull TextView tvTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.etNameEditor = etNameEditor;
    this.groupAdaptiveEq = groupAdaptiveEq;
    this.groupBottom = groupBottom;
    this.ivPresetList = ivPresetList;
    this.tabLayout = tabLayout;
    this.toggleAdaptive = toggleAdaptive;
    this.tvAdaptiveDescription = tvAdaptiveDescription;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvNameCustom = tvNameCustom;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEqualizerRdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEqualizerRdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can make matching layout params. Attaching happens in
    // the next step, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_equalizer_rd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEqualizerRdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. A missing view breaks out with id still holding it, so the error
    // names only the first absent view.
    missingId: {
      id = R.id.etNameEditor;
      EditText etNameEditor = ViewBindings.findChildViewById(rootView, id);
      if (etNameEditor == null) {
        break missingId;
      }

      id = R.id.groupAdaptiveEq;
      Group groupAdaptiveEq = ViewBindings.findChildViewById(rootView, id);
      if (groupAdaptiveEq == null) {
        break missingId;
      }

      id = R.id.groupBottom;
      Group groupBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupBottom == null) {
        break missingId;
      }

      id = R.id.ivPresetList;
      ImageView ivPresetList = ViewBindings.findChildViewById(rootView, id);
      if (ivPresetList == null) {
        break missingId;
      }

      // This id is snake_case in the layout, unlike its neighbours, and the field takes its
      // camelCase form.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toggleAdaptive;
      SwitchCompat toggleAdaptive = ViewBindings.findChildViewById(rootView, id);
      if (toggleAdaptive == null) {
        break missingId;
      }

      id = R.id.tvAdaptiveDescription;
      TextView tvAdaptiveDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAdaptiveDescription == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvNameCustom;
      TextView tvNameCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCustom == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The same applies here: tv_title surfaces as tvTitle.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the root passed in is this layout's ConstraintLayout. Another view type
      // throws ClassCastException.
      return new FragmentEqualizerRdBinding((ConstraintLayout) rootView, etNameEditor, groupAdaptiveEq, groupBottom, ivPresetList, tabLayout, toggleAdaptive, tvAdaptiveDescription, tvCancel, tvDelete, tvEdit, tvNameCustom, tvSave, tvTitle, viewPager);
    }
    // Runs only after a break. The numeric id becomes its package:id/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
