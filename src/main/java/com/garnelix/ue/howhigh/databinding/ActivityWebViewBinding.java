/*
 * Holds the views of the web view screen: a WebView between status bar and navigation bar mask
 * views. inflate creates the tree from R.layout.activity_web_view and passes its root to bind.
 * bind finds the three views by id and keeps them in final fields. If any is absent, it throws.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final WebView webView;

  /**
   * Private; bind calls it only once all three views have been found.
   */
  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View navigationBarMask, @NonNull View statusBarMask, @NonNull WebView webView) {
    this.rootView = rootView;
    this.navigationBarMask = navigationBarMask;
    this.statusBarMask = statusBarMask;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's XML layout params are ignored until the root is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here by hand, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each miss breaks out of this block with id naming the missing view; only the first miss is
    // reported.
    missingId: {
      id = R.id.navigationBarMask;
      View navigationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMask == null) {
        break missingId;
      }

      id = R.id.statusBarMask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      id = R.id.webView;
      // If the view with this id is not a WebView, this assignment throws ClassCastException
      // rather than breaking out.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes after every lookup.
      return new ActivityWebViewBinding((ConstraintLayout) rootView, navigationBarMask,
          statusBarMask, webView);
    }
    // Gives a message such as "Missing required view with ID: <package>:id/webView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
