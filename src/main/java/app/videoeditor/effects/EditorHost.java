/*
 * Lets shared code reach the editor's activity and render view, and hand it effect groups and
 * effects to display.
 */
package app.videoeditor.effects;

import android.app.Activity;

import com.video_maker.video_maker_render.GLTextureView;

import java.util.List;

public interface EditorHost {

    Activity getActivity();

    GLTextureView getRenderView();

    void showGroups(List<EffectCategory> categories);

    void showEffects(List<EffectItem> effects);
}
