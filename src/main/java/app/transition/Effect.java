/*
 * Base for a timed playback segment that draws onto a target of type T. prepare() decides which
 * image loaders to use: it reuses sources when all of them are far enough along, and otherwise
 * asks the selector to choose. It then calls the subclass's load(), and subclasses report the
 * outcome through listener. release() frees resources, and clearing enabled lets another effect
 * hold off that release through releaseIfEnabled().
 */
package app.transition;

import android.graphics.RectF;
import app.Timeline;
import image.load.ImageLoader;
import app.engine.transition.selection.Selector;
import java.util.ArrayList;
import java.util.List;

public abstract class Effect<T> {
	public boolean autoRecycle = false;
	public CompletionListener listener;
	public List<ImageLoader> sources = new ArrayList<>();
	public List<ImageLoader> targets = new ArrayList<>();
	public Timeline host;
	public RectF bounds = new RectF();
	public int duration;
	public boolean enabled = true;
	public Selector selector = new Selector();
	public boolean visible;

	public interface CompletionListener {
		void onComplete(boolean success);
	}

	public abstract void distribute();

	public abstract void release();

	public void reset() {
	}

	/**
	 * Called when playback leaves this segment, before it is released.
	 */
	public void stop() {
	}

	public void setBounds(int left, int top, int right, int bottom) {
		this.bounds.set(left, top, right, bottom);
	}

	public boolean canSkip() {
		return false;
	}

	public void setSources(List<ImageLoader> list) {
		this.sources.clear();
		this.sources.addAll(list);
	}

	public int getDuration() {
		return duration;
	}

	public abstract int getCount();

	public Effect setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	/**
	 * Returns null for an index outside targets instead of throwing.
	 */
	public ImageLoader getTarget(int pos) {
		return (pos < 0 || pos >= this.targets.size()) ? null : this.targets.get(pos);
	}

	public abstract boolean isReady();

	public abstract void draw(T target, float st);

	public abstract void load();

	/**
	 * A ready effect reports success at once and is not reloaded. Sources become the targets only
	 * when each one has a loadId of at least 2; a single lower id sends the choice to the
	 * selector. With no sources, targets keep their previous contents.
	 */
	public final void prepare() {
		if (isReady()) {
			if (this.listener != null) {
				this.listener.onComplete(true);
			}
			return;
		}
		boolean usePreviousResource = false;
		if (this.sources != null && this.sources.size() != 0) {
			usePreviousResource = true;
			for (ImageLoader source : this.sources) {
				if (source.loadId < 2) {
					usePreviousResource = false;
					break;
				}
			}
			this.targets.clear();
			if (usePreviousResource) {
				this.targets.addAll(this.sources);
			} else {
				this.targets.addAll(this.selector.select(this.host, this));
			}
		}
		load();
		if (this.autoRecycle) {
			this.host.recycle();
		}
	}

	public final void releaseIfEnabled() {
		if (!this.enabled) {
			return;
		}
		release();
	}
}
