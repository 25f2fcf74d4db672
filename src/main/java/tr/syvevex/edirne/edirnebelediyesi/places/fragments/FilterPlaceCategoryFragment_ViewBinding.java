/*
 * Wires the apply text view of the fragment's layout to the fragment's buttonApplyClicked handler
 * through a debouncing click listener. The constructor finds the view and keeps it in a field, and
 * unbind later detaches the listener and drops both references.
 */
package tr.syvevex.edirne.edirnebelediyesi.places.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class FilterPlaceCategoryFragment_ViewBinding implements Unbinder {
  private FilterPlaceCategoryFragment target;

  private View view7f0901bc;

  @UiThread
  public FilterPlaceCategoryFragment_ViewBinding(final FilterPlaceCategoryFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_view_apply, "method 'buttonApplyClicked'");
    view7f0901bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonApplyClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws here before it reaches the view
    // field, which is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0901bc.setOnClickListener(null);
    view7f0901bc = null;
  }
}
