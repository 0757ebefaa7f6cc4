/*
 * Callback the adapters use to hand a tapped view and its item to their host.
 */
package app.photoselect.adapter;

import android.view.View;

public interface ItemClickListener<T> {

  void onItemClick(View v, T item);
}
