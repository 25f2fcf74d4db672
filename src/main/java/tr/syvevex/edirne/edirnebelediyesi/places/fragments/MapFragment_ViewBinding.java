/*
 * Connects five controls of the map fragment's layout to its click handlers and disconnects them
 * on unbind. The filter, plus, minus and my-location image views all go to itemClicked, so that
 * handler has to tell them apart by the view passed in, while the remove-filter layout goes to
 * filterClicked. Each found view is kept in its own field so that unbind can clear its listener
 * later.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View view7f090109;

  private View view7f09010c;

  private View view7f09010a;

  private View view7f09010b;

  private View view7f090105;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source has no view with this id, and the quoted method name only
    // describes that failure, so a layout missing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.map_image_view_filter, "method 'itemClicked'");
    view7f090109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_image_view_plus, "method 'itemClicked'");
    view7f09010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_image_view_minus, "method 'itemClicked'");
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.map_image_view_my_location, "method 'itemClicked'");
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_remove_filter, "method 'filterClicked'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbind is one-shot: target acts as the bound flag, so a second call throws instead of
    // touching view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its field is nulled, because the anonymous listener captures
    // the fragment and would otherwise stay reachable through the view.
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
    view7f09010c.setOnClickListener(null);
    view7f09010c = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}
