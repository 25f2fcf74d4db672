/*
 * Binds the survey question layout's next text view to the fragment's buttonNextTapped handler
 * through a debouncing click listener, and removes it again on unbind. The constructor stores the
 * found view so that unbind can clear its listener. unbind may run only once, because the cleared
 * target makes a second call throw.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.syvevex.edirne.edirnebelediyesi.R;

public final class SurveyQuestionFragment_ViewBinding implements Unbinder {
  private SurveyQuestionFragment target;

  private View view7f0901a2;

  @UiThread
  public SurveyQuestionFragment_ViewBinding(final SurveyQuestionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.survey_question_text_view_next, "method 'buttonNextTapped'");
    view7f0901a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonNextTapped(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0901a2.setOnClickListener(null);
    view7f0901a2 = null;
  }
}
