/*
 * Fills the three view fields of a VideoQualityAdapter row holder from its item view, and clears
 * them on unbind. Each lookup is required, so a row layout without one of these ids fails at bind
 * time. Calling unbind a second time throws.
 */
package com.calreren.fbvideodownloader.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calreren.fbvideodownloader.R;

public class VideoQualityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoQualityAdapter.ViewHolder target;

  @UiThread
  public VideoQualityAdapter$ViewHolder_ViewBinding(VideoQualityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvQualityName = Utils.findRequiredViewAsType(source, R.id.tvQualityName, "field 'tvQualityName'", TextView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.viewTop, "field 'viewTop'");
    target.viewBottom = Utils.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoQualityAdapter.ViewHolder target = this.target;
    // A second unbind throws; target is nulled first so that check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQualityName = null;
    target.viewTop = null;
    target.viewBottom = null;
  }
}
