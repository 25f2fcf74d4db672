/*
 * Wires a SuccessFragment to its layout. The constructor finds the required success_home view and
 * sends each debounced click on it to buttonHomeClicked. unbind detaches that listener and drops
 * both references, so it can run only once per binding.
 */
package tr.syvevex.edirne.edirnebelediyesi.contact.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class SuccessFragment_ViewBinding implements Unbinder {
  private SuccessFragment target;

  private View view7f090197;

  @UiThread
  public SuccessFragment_ViewBinding(final SuccessFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.success_home, "method 'buttonHomeClicked'");
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonHomeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090197.setOnClickListener(null);
    view7f090197 = null;
  }
}
