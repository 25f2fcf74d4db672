/*
 * Connects four image views and a remove-filter button in the transportation fragment's layout to
 * the fragment's click handlers, and releases them on unbind. Each found view is kept in its own
 * field so that unbind can clear its listener later. The fields are declared in the order the
 * constructor binds them, and unbind clears them in that same order.
 */
package tr.syvevex.edirne.edirnebelediyesi.transportation.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class TransportationFragment_ViewBinding implements Unbinder {
  private TransportationFragment target;

  private View view7f0901da;

  private View view7f0901dd;

  private View view7f0901db;

  private View view7f0901dc;

  private View view7f090105;

  /**
   * All four transportation image controls call itemClicked, so that method must switch on the
   * view it receives. button_remove_filter is routed to filterClicked.
   */
  @UiThread
  public TransportationFragment_ViewBinding(final TransportationFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup goes through findRequiredView, so a layout lacking any of these ids fails at
    // bind time instead of leaving a null field for unbind to trip over.
    view = Utils.findRequiredView(source, R.id.transportation_image_view_filter, "method 'itemClicked'");
    view7f0901da = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been fully dispatched, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transportation_image_view_plus, "method 'itemClicked'");
    view7f0901dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transportation_image_view_minus, "method 'itemClicked'");
    view7f0901db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.transportation_image_view_my_location, "method 'itemClicked'");
    view7f0901dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_remove_filter, "method 'filterClicked'");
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
    // Nulling target first makes any later unbind throw at the check above, before it reaches the
    // view fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared before the fields are nulled, because each anonymous listener captures
    // the fragment and would keep it reachable from its view.
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
    view7f0901dd.setOnClickListener(null);
    view7f0901dd = null;
    view7f0901db.setOnClickListener(null);
    view7f0901db = null;
    view7f0901dc.setOnClickListener(null);
    view7f0901dc = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}
