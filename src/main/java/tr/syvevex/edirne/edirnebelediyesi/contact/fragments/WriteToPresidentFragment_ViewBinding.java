/*
 * Binds the send view of a WriteToPresidentFragment. The constructor looks up
 * contact_president_text_view_send, which must be present, and routes each debounced click, with
 * the clicked view, to buttonSendClicked. unbind removes the listener and clears both references.
 */
package tr.syvevex.edirne.edirnebelediyesi.contact.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class WriteToPresidentFragment_ViewBinding implements Unbinder {
  private WriteToPresidentFragment target;

  private View view7f090074;

  @UiThread
  public WriteToPresidentFragment_ViewBinding(final WriteToPresidentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string only names the bound
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.contact_president_text_view_send, "method 'buttonSendClicked'");
    view7f090074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSendClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090074.setOnClickListener(null);
    view7f090074 = null;
  }
}
