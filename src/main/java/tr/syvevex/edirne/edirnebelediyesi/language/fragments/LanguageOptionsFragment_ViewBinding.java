/*
 * Binds LanguageOptionsFragment. Three option rows, Turkish, English and Bulgarian, each forward
 * debounced clicks with the clicked view to one onItemClicked handler. The three matching label
 * TextViews are gathered into target.textViews in the same order. Lookups are required, so a
 * missing id fails during binding. unbind clears textViews and removes each row's listener, and it
 * can run only once.
 */
package tr.syvevex.edirne.edirnebelediyesi.language.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class LanguageOptionsFragment_ViewBinding implements Unbinder {
  private LanguageOptionsFragment target;

  private View view7f0900d6;

  private View view7f0900d5;

  private View view7f0900d4;

  @UiThread
  public LanguageOptionsFragment_ViewBinding(final LanguageOptionsFragment target, View source) {
    this.target = target;

    View view;
    // Each row keeps its own field so unbind can remove exactly the listeners set here.
    view = Utils.findRequiredView(source, R.id.langauge_options_ll_turkish, "method 'onItemClicked'");
    view7f0900d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.langauge_options_ll_english, "method 'onItemClicked'");
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.langauge_options_ll_bulgarian, "method 'onItemClicked'");
    view7f0900d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    // Index 0 is Turkish, 1 is English and 2 is Bulgarian, matching the row order above, since
    // listFilteringNull keeps argument order and only drops nulls.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.langauge_options_tv_turkish, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.langauge_options_tv_english, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.langauge_options_tv_bulgarian, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    LanguageOptionsFragment target = this.target;
    // Throwing here keeps a second unbind from calling setOnClickListener on fields the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;

    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
  }
}
