/*
 * Binds the success_home view of the survey result layout to the fragment's buttonHomeClicked
 * handler. The listener drops the clicked view, because buttonHomeClicked takes no argument.
 * unbind detaches the listener and clears both references, and it throws if the bindings were
 * already cleared.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class SurveyResultFragment_ViewBinding implements Unbinder {
  private SurveyResultFragment target;

  private View view7f090197;

  @UiThread
  public SurveyResultFragment_ViewBinding(final SurveyResultFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.success_home, "method 'buttonHomeClicked'");
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonHomeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090197.setOnClickListener(null);
    view7f090197 = null;
  }
}
