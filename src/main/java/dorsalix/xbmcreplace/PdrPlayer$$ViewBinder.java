/*
 * Wires PdrPlayer's layout into the activity. bind looks up each view by id, stores it in the
 * matching package-visible field and attaches click listeners that call the activity's handlers,
 * while unbind clears those fields. The description strings name the field and method for the
 * error raised when a required view is missing from the layout. Every listener is a
 * DebouncingOnClickListener, so rapid repeated taps are collapsed into one call.
 */
package dorsalix.xbmcreplace;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class PdrPlayer$$ViewBinder<T extends dorsalix.xbmcreplace.PdrPlayer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view variable is reused for every lookup, so each listener has to be attached before the
    // variable is reassigned to the next view.
    view = finder.findRequiredView(source, R.id.updateButton, "field 'updateButton' and method 'updatePlayerClicked'");
    target.updateButton = finder.castView(view, R.id.updateButton, "field 'updateButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updatePlayerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.clickHereButton, "field 'firstTimeUserButton' and method 'firstTimeClicked'");
    target.firstTimeUserButton = finder.castView(view, R.id.clickHereButton, "field 'firstTimeUserButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.firstTimeClicked();
      }
    });
    // The progress bar, both text views and the two buttons bound here are the views later handed
    // to FTPConnect. If any of them were not bound, the task would fail on its casts or UI
    // updates.
    view = finder.findRequiredView(source, R.id.progress, "field 'smoothProgressBar'");
    target.smoothProgressBar = finder.castView(view, R.id.progress, "field 'smoothProgressBar'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.firstTimeTextView, "field 'firstTimeText'");
    target.firstTimeText = finder.castView(view, R.id.firstTimeTextView, "field 'firstTimeText'");
    view = finder.findRequiredView(source, R.id.forBaseApp, "field 'forBaseAppView'");
    target.forBaseAppView = finder.castView(view, R.id.forBaseApp, "field 'forBaseAppView'");
    view = finder.findRequiredView(source, R.id.close, "field 'closeButton' and method 'closeButtonClick'");
    target.closeButton = finder.castView(view, R.id.close, "field 'closeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeButtonClick();
      }
    });
    // The launch button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.launchPlayer, "method 'launchPlayerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.launchPlayerClicked();
      }
    });
  }

  /**
   * Drops the activity's references to the views but leaves the click listeners attached, and
   * those listeners still point at target.
   */
  @Override public void unbind(T target) {
    target.updateButton = null;
    target.firstTimeUserButton = null;
    target.smoothProgressBar = null;
    target.textView = null;
    target.textView2 = null;
    target.firstTimeText = null;
    target.forBaseAppView = null;
    target.closeButton = null;
  }
}
