/*
 * Callbacks a touch listener uses to report a text view being focused, dragged, over the delete
 * area, released or removed.
 */
package app.editor.listener;

import android.view.View;

public interface TextEditListener {
    void onDeleteZoneChanged(boolean inDeleteZone);

    void onRemoveHold(View view);

    void onTextFocusChanged(View view);

    void onTextHoldAndMove(View view);

    void onTextRemoved(View view);
}
