/*
 * Holds typed references to the views of the view_pdf_contents_item layout: its RelativeLayout
 * root, one ImageView and twenty-three plain View children. Callers either inflate the layout
 * through an inflate overload, which hands the new root to bind, or call bind directly on a root
 * they already hold. bind looks up every child by id and reaches the private constructor only
 * after all of them were found, so a returned binding never carries a null child; otherwise it
 * throws, naming the first id it could not find.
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

public final class ViewPdfContentsItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView image;

  /**
   * pageContainer is the root itself, cast in bind, so it and getRoot() return the same
   * RelativeLayout object.
   */
  public final RelativeLayout pageContainer;

  /**
   * Declared as plain View, so the lookup accepts whatever view type carries each ref id; bind
   * fails if any one of ref1 to ref23 is absent.
   */
  public final View ref1;

  public final View ref10;

  public final View ref11;

  public final View ref12;

  public final View ref13;

  public final View ref14;

  public final View ref15;

  public final View ref16;

  public final View ref17;

  public final View ref18;

  public final View ref19;

  public final View ref2;

  public final View ref20;

  public final View ref21;

  public final View ref22;

  public final View ref23;

  public final View ref3;

  public final View ref4;

  public final View ref5;

  public final View ref6;

  public final View ref7;

  public final View ref8;

  public final View ref9;

  private ViewPdfContentsItemBinding(RelativeLayout rootView, ImageView image,
      RelativeLayout pageContainer, View ref1, View ref10, View ref11, View ref12, View ref13,
      View ref14, View ref15, View ref16, View ref17, View ref18, View ref19, View ref2,
      View ref20, View ref21, View ref22, View ref23, View ref3, View ref4, View ref5, View ref6,
      View ref7, View ref8, View ref9) {
    this.rootView = rootView;
    this.image = image;
    this.pageContainer = pageContainer;
    this.ref1 = ref1;
    this.ref10 = ref10;
    this.ref11 = ref11;
    this.ref12 = ref12;
    this.ref13 = ref13;
    this.ref14 = ref14;
    this.ref15 = ref15;
    this.ref16 = ref16;
    this.ref17 = ref17;
    this.ref18 = ref18;
    this.ref19 = ref19;
    this.ref2 = ref2;
    this.ref20 = ref20;
    this.ref21 = ref21;
    this.ref22 = ref22;
    this.ref23 = ref23;
    this.ref3 = ref3;
    this.ref4 = ref4;
    this.ref5 = ref5;
    this.ref6 = ref6;
    this.ref7 = ref7;
    this.ref8 = ref8;
    this.ref9 = ref9;
  }

  /**
   * Returns the view that bind received, the same object held in pageContainer.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the layout file are not applied and
   * the root is left detached for the caller to place.
   */
  public static ViewPdfContentsItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, because attaching there would return the parent
   * instead of the layout root that bind needs. A non-null parent still lets the inflater build
   * matching layout params. When attachToParent is true the root is added afterwards by addView,
   * which needs a non-null parent.
   */
  public static ViewPdfContentsItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pdf_contents_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewPdfContentsItemBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root doubles as pageContainer; a root that is not a RelativeLayout fails here with
      // ClassCastException before any ref lookup.
      RelativeLayout pageContainer = (RelativeLayout) rootView;

      // The ref ids are checked in text order (ref1, ref10 to ref19, ref2, ref20 to ref23, then
      // ref3 to ref9), so if both ref2 and ref10 are missing, the error names ref10.
      id = R.id.ref1;
      View ref1 = ViewBindings.findChildViewById(rootView, id);
      if (ref1 == null) {
        break missingId;
      }

      id = R.id.ref10;
      View ref10 = ViewBindings.findChildViewById(rootView, id);
      if (ref10 == null) {
        break missingId;
      }

      id = R.id.ref11;
      View ref11 = ViewBindings.findChildViewById(rootView, id);
      if (ref11 == null) {
        break missingId;
      }

      id = R.id.ref12;
      View ref12 = ViewBindings.findChildViewById(rootView, id);
      if (ref12 == null) {
        break missingId;
      }

      id = R.id.ref13;
      View ref13 = ViewBindings.findChildViewById(rootView, id);
      if (ref13 == null) {
        break missingId;
      }

      id = R.id.ref14;
      View ref14 = ViewBindings.findChildViewById(rootView, id);
      if (ref14 == null) {
        break missingId;
      }

      id = R.id.ref15;
      View ref15 = ViewBindings.findChildViewById(rootView, id);
      if (ref15 == null) {
        break missingId;
      }

      id = R.id.ref16;
      View ref16 = ViewBindings.findChildViewById(rootView, id);
      if (ref16 == null) {
        break missingId;
      }

      id = R.id.ref17;
      View ref17 = ViewBindings.findChildViewById(rootView, id);
      if (ref17 == null) {
        break missingId;
      }

      id = R.id.ref18;
      View ref18 = ViewBindings.findChildViewById(rootView, id);
      if (ref18 == null) {
        break missingId;
      }

      id = R.id.ref19;
      View ref19 = ViewBindings.findChildViewById(rootView, id);
      if (ref19 == null) {
        break missingId;
      }

      id = R.id.ref2;
      View ref2 = ViewBindings.findChildViewById(rootView, id);
      if (ref2 == null) {
        break missingId;
      }

      id = R.id.ref20;
      View ref20 = ViewBindings.findChildViewById(rootView, id);
      if (ref20 == null) {
        break missingId;
      }

      id = R.id.ref21;
      View ref21 = ViewBindings.findChildViewById(rootView, id);
      if (ref21 == null) {
        break missingId;
      }

      id = R.id.ref22;
      View ref22 = ViewBindings.findChildViewById(rootView, id);
      if (ref22 == null) {
        break missingId;
      }

      id = R.id.ref23;
      View ref23 = ViewBindings.findChildViewById(rootView, id);
      if (ref23 == null) {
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

      id = R.id.ref5;
      View ref5 = ViewBindings.findChildViewById(rootView, id);
      if (ref5 == null) {
        break missingId;
      }

      id = R.id.ref6;
      View ref6 = ViewBindings.findChildViewById(rootView, id);
      if (ref6 == null) {
        break missingId;
      }

      id = R.id.ref7;
      View ref7 = ViewBindings.findChildViewById(rootView, id);
      if (ref7 == null) {
        break missingId;
      }

      id = R.id.ref8;
      View ref8 = ViewBindings.findChildViewById(rootView, id);
      if (ref8 == null) {
        break missingId;
      }

      id = R.id.ref9;
      View ref9 = ViewBindings.findChildViewById(rootView, id);
      if (ref9 == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the same root is passed both as rootView and as
      // pageContainer.
      return new ViewPdfContentsItemBinding((RelativeLayout) rootView, image, pageContainer, ref1,
          ref10, ref11, ref12, ref13, ref14, ref15, ref16, ref17, ref18, ref19, ref2, ref20, ref21,
          ref22, ref23, ref3, ref4, ref5, ref6, ref7, ref8, ref9);
    }
    // id still holds the id of the lookup that failed; getResourceName turns it into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
