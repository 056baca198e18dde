/*
 * Connects MainActivity to the views in its layout. It looks each view up by id in a root view,
 * casts it, stores it in the activity's fields and routes clicks on five of them to onViewClicked
 * through debounced listeners. The binding holds the activity until unbind, which nulls those
 * fields and removes the listeners. Call unbind only once; a second call throws. The clickable
 * views are also kept in this class, so their listeners can be detached even for tvGoToGallery,
 * which has no field on the activity.
 */
package com.calreren.fbvideodownloader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.ProfilePictureView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * Each listener-bearing view is kept here so unbind can detach its listener without going
   * through the activity's fields.
   */
  private View llDownloadButtonView;

  private View rrPasteLayoutView;

  private View tvWriteReviewView;

  private View tvRateUsView;

  private View tvGoToGalleryView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the hierarchy; the description string is
    // only used to name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.llDownloadButton, "field 'llDownloadButton' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, instead of failing later at a use
    // site.
    target.llDownloadButton = Utils.castView(view, R.id.llDownloadButton, "field 'llDownloadButton'", LinearLayout.class);
    llDownloadButtonView = view;
    // The debouncing listener lets a burst of rapid taps trigger onViewClicked once rather than
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click targets share this one handler, so onViewClicked must tell them apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainCoLayout = Utils.findRequiredViewAsType(source, R.id.mainCoLayout, "field 'mainCoLayout'", RelativeLayout.class);
    target.rvVideoQuality = Utils.findRequiredViewAsType(source, R.id.rvVideoQuality, "field 'rvVideoQuality'", RecyclerView.class);
    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.fbProfileView = Utils.findRequiredViewAsType(source, R.id.fbProfileView, "field 'fbProfileView'", ProfilePictureView.class);
    target.tvFbName = Utils.findRequiredViewAsType(source, R.id.tvFbName, "field 'tvFbName'", TextView.class);
    target.etLinkBox = Utils.findRequiredViewAsType(source, R.id.etLinkBox, "field 'etLinkBox'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rrPasteLayout, "field 'rrPasteLayout' and method 'onViewClicked'");
    target.rrPasteLayout = Utils.castView(view, R.id.rrPasteLayout, "field 'rrPasteLayout'", RelativeLayout.class);
    rrPasteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWriteReview, "field 'tvWriteReview' and method 'onViewClicked'");
    target.tvWriteReview = Utils.castView(view, R.id.tvWriteReview, "field 'tvWriteReview'", TextView.class);
    tvWriteReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRateUs, "field 'tvRateUs' and method 'onViewClicked'");
    target.tvRateUs = Utils.castView(view, R.id.tvRateUs, "field 'tvRateUs'", TextView.class);
    tvRateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.tvFbLogin = Utils.findRequiredViewAsType(source, R.id.tvFbLogin, "field 'tvFbLogin'", TextView.class);
    target.rrLoading = Utils.findRequiredViewAsType(source, R.id.rrLoading, "field 'rrLoading'", RelativeLayout.class);
    target.rvFacebook = Utils.findRequiredViewAsType(source, R.id.rvFacebook, "field 'rvFacebook'", RelativeLayout.class);
    // tvGoToGallery is bound only for its click, so the activity gets no field for it and this
    // class holds its only reference.
    view = Utils.findRequiredView(source, R.id.tvGoToGallery, "method 'onViewClicked'");
    tvGoToGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.llDownloadButton = null;
    target.toolbar = null;
    target.mainCoLayout = null;
    target.rvVideoQuality = null;
    target.backView = null;
    target.fbProfileView = null;
    target.tvFbName = null;
    target.etLinkBox = null;
    target.rrPasteLayout = null;
    target.tvWriteReview = null;
    target.tvRateUs = null;
    target.tvPath = null;
    target.tvFbLogin = null;
    target.rrLoading = null;
    target.rvFacebook = null;

    // The anonymous listeners capture the activity, so they are removed here to stop the views
    // from keeping the activity reachable.
    llDownloadButtonView.setOnClickListener(null);
    llDownloadButtonView = null;
    rrPasteLayoutView.setOnClickListener(null);
    rrPasteLayoutView = null;
    tvWriteReviewView.setOnClickListener(null);
    tvWriteReviewView = null;
    tvRateUsView.setOnClickListener(null);
    tvRateUsView = null;
    tvGoToGalleryView.setOnClickListener(null);
    tvGoToGalleryView = null;
  }
}
