package app.photoselect.adapter;

import android.view.View;

/**
 * Does nothing on a tap; the constructor ignores the adapter.
 */
public class EmptySelectionClickListener implements View.OnClickListener {
  public EmptySelectionClickListener(PhotoSelectAdapter adapter) {

  }

  @Override public void onClick(View v) {

  }
}
