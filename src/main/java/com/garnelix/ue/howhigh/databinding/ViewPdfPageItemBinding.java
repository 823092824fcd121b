/*
 * Holds typed references to the view_pdf_page_item layout: a RelativeLayout root, which also
 * serves as pageContainer, one ImageView and four plain View children. The inflate overloads
 * inflate that layout without attaching it and pass its root to bind. bind finds each child by id
 * and builds the binding only when all five lookups succeed; otherwise it throws with the missing
 * id's resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewPdfPageItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  public final RelativeLayout pageContainer;

  public final View ref1;

  public final View ref2;

  public final View ref3;

  public final View ref4;

  private ViewPdfPageItemBinding(RelativeLayout rootView, ImageView image,
      RelativeLayout pageContainer, View ref1, View ref2, View ref3, View ref4) {
    this.rootView = rootView;
    this.image = image;
    this.pageContainer = pageContainer;
    this.ref1 = ref1;
    this.ref2 = ref2;
    this.ref3 = ref3;
    this.ref4 = ref4;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ViewPdfPageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attach is always false in the inflate call, so bind gets the layout root rather than the
   * parent; a true attachToParent then adds the root with addView, which requires a non-null
   * parent.
   */
  public static ViewPdfPageItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pdf_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPdfPageItemBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast of the root; a root that is not a RelativeLayout throws ClassCastException here,
      // after image was already found.
      RelativeLayout pageContainer = (RelativeLayout) rootView;

      id = R.id.ref1;
      View ref1 = ViewBindings.findChildViewById(rootView, id);
      if (ref1 == null) {
        break missingId;
      }

      id = R.id.ref2;
      View ref2 = ViewBindings.findChildViewById(rootView, id);
      if (ref2 == null) {
        break missingId;
      }

      id = R.id.ref3;
      View ref3 = ViewBindings.findChildViewById(rootView, id);
      if (ref3 == null) {
        break missingId;
      }

      id = R.id.ref4;
      View ref4 = ViewBindings.findChildViewById(rootView, id);
      if (ref4 == null) {
        break missingId;
      }

      return new ViewPdfPageItemBinding((RelativeLayout) rootView, image, pageContainer, ref1, ref2,
          ref3, ref4);
    }
    // id is the last one assigned, which is the first missing view in the order image, ref1, ref2,
    // ref3, ref4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
