/*
 * Click handler for the arrange item's clickable area; it ignores its adapter and does nothing on
 * a tap.
 */
package app.photoselect.adapter;

import android.view.View;

public class NoOpArrangeClickListener implements View.OnClickListener {
  public NoOpArrangeClickListener(ArrangeImageAdapter arrangeAdapter) {

  }

  @Override public void onClick(View v) {

  }
}
