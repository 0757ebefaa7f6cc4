package app.photoselect.adapter;

import android.view.View;

/**
 * Does nothing on a tap; the constructor ignores the tracker.
 */
public class EmptySelectionClickListener implements View.OnClickListener {
  public EmptySelectionClickListener(PhotoSelectAdapter tracker) {

  }

  @Override public void onClick(View v) {

  }
}
