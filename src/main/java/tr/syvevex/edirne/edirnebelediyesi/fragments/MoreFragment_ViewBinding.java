/*
 * Binds the views of MoreFragment. The constructor stores the selected-language TextView, hooks
 * four row views to the same onItemClicked handler, and collects four label TextViews into
 * target.textViews. Every lookup is required, so a missing id throws during binding. unbind may
 * run only once, and it nulls the fragment's view fields before detaching listeners, so the
 * fragment must not use them afterwards.
 */
package tr.syvevex.edirne.edirnebelediyesi.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  private View view7f09011a;

  private View view7f09011c;

  private View view7f090119;

  private View view7f09011b;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    View view;
    target.textViewSelectedLanguage = Utils.findRequiredViewAsType(source, R.id.more_tv_selectedLanguage, "field 'textViewSelectedLanguage'", TextView.class);
    // All four rows share onItemClicked and pass the clicked view, so the handler must tell them
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.more_ll_presidents_message, "method 'onItemClicked'");
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_ll_write_to_president, "method 'onItemClicked'");
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_ll_language_options, "method 'onItemClicked'");
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_ll_tag, "method 'onItemClicked'");
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    // The list follows argument order: presidents message, write to president, language options,
    // tag. listFilteringNull would drop nulls, but required lookups never return null, so all four
    // are present.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.more_tv_presidents_message, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.more_tv_write_to_president, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.more_tv_language_options, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.more_tv_tag, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled,
    // which marks the binding as released.
    MoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSelectedLanguage = null;
    target.textViews = null;

    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
  }
}
