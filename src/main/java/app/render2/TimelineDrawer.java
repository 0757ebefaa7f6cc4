/*
 * Picks the timeline segment that covers a given time, works out how far into that segment the
 * time is, and draws it onto renderTarget, with an optional cover drawn on top. Segments lie end
 * to end in list order, so a segment's start is the sum of the durations before it. The cursor
 * keeps two segments: the current one, which is stopped and released when it changes, and the
 * prepared one, which is readied ahead of use. Subclasses supply seekTo and requestRedraw.
 */
package app.render2;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import app.Timeline;
import app.engine.gl.DrawContext;
import app.transition.CoverSegment;
import app.transition.Effect;

import java.util.Iterator;
import java.util.List;

public abstract class TimelineDrawer<T> {

    public Timeline<T> timeline;
    public Rect bounds = new Rect();
    public Host host;
    public Effect<T> currentSegment;
    public T renderTarget;
    public Effect<T> coverSegment;
    /**
     * Volatile so a time written by seekTo is seen by whichever thread draws next.
     */
    public volatile int elapsedTime;
    public boolean enabled = true;

    /**
     * Pushes the rectangle to every timeline segment and to the cover before storing it.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        if (timeline != null) {
            for (Effect<T> segment : timeline.segments) {
                segment.setBounds(left, top, right, bottom);
            }
        }
        if (coverSegment != null) {
            coverSegment.setBounds(left, top, right, bottom);
        }
        bounds.set(left, top, right, bottom);
    }

    public void drawAt(int time) {
        // A null timeline or a disabled drawer draws nothing, not even the cover.
        if (timeline == null || !this.enabled) return;
        Timeline.SegmentCursor<T> cursor = timeline.cursor;
        List<Effect<T>> segments = cursor.segments;
        Effect<T> s = null;
        int offset = 0;
        if (segments != null && segments.size() != 0) {
            // Time 0 clears the prepared segment, so the first segment is prepared again; a later
            // current one is stopped and released below.
            if (time == 0) {
                cursor.prepared = null;
            }
            int duration = cursor.timeline.duration;
            // A zero or negative total duration fails fast before any segment is picked.
            if (duration <= 0) {
                throw new RuntimeException("Segment duration must >0!");
            }
            int size = cursor.segments.size();
            if (time < duration) {
                // 查找包含当前时间点的片段
                Iterator<Effect<T>> iterator = cursor.segments.iterator();
                // With durations 1000 and 2000, time 1500 falls in [1000, 3000), which is the
                // second segment. If no range matches, the first segment is used; a time at or
                // past the total duration takes the last segment instead.
                int start = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        s = cursor.segments.get(0);
                        break;
                    }
                    s = iterator.next();
                    int length = s.getDuration();
                    if (time >= start && time < start + length) {
                        break;
                    }
                    start += length;
                }
            } else {
                s = cursor.segments.get(size - 1);
            }
            Effect<T> previous = cursor.current;
            // On a change the old segment is stopped and released. cursor.current still refers to
            // previous at that point.
            if (s != previous) {
                if (previous != null) {
                    previous.stop();
                    cursor.current.releaseIfEnabled();
                }
                cursor.current = s;
            }
            Effect<T> next = cursor.getNextSegment(time);
            // A segment is prepared only when it differs from the last one prepared, so repeated
            // frames do not prepare it again.
            if (next != cursor.prepared) {
                next.prepare();
                cursor.prepared = next;
            }
        }
        if (s != null) {
            // 计算当前片段内的进度
            Iterator<Effect<T>> iterator = cursor.segments.iterator();
            // offset sums the durations before s. With 1000 then 2000 and time 1500, progress is
            // (1500-1000)/2000 = 0.25. Values above 1 are clamped to 1, while negative values or
            // NaN (a zero duration at its own offset) become 0.
            float progress;
            while (true) {
                if (!iterator.hasNext()) {
                    progress = 0;
                    break;
                }
                Effect<T> segment = iterator.next();
                if (segment != s) {
                    offset += segment.getDuration();
                    continue;
                }
                progress = (float) (time - offset) / segment.getDuration();
                if (progress > 1) {
                    progress = 1;
                }
                break;
            }
            if (progress >= 0 && progress <= 1) {
                // Do nothing
            } else {
                progress = 0;
            }
            // For a skippable segment the next segment is drawn first at progress 0, and s is
            // drawn over it.
            if (s.canSkip()) {
                Effect<T> effect = cursor.getNextSegment(time);
                if (effect != null && effect != s) {
                    effect.draw(renderTarget, 0);
                }
            }
            s.draw(renderTarget, progress);
            currentSegment = s;
        }
        // The cover is drawn last, so it sits above the segment; this happens only when the target
        // is a DrawContext.
        if (coverSegment != null && renderTarget instanceof DrawContext) {
            coverSegment.draw(renderTarget, 0);
        }
    }

    /**
     * Reapplies the stored bounds to the new timeline's segments, but only when the bounds are
     * non-empty.
     */
    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
        if (bounds.width() > 0 && bounds.height() > 0) {
            setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    public Timeline getTimeline() {
        return this.timeline;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * A null bitmap or source leaves the cover unchanged. An existing CoverSegment is reused,
     * otherwise a new one replaces whatever cover was set. It receives the current bounds once
     * their width is positive.
     */
    public void setCoverBitmap(Bitmap bitmap, RectF source, float alpha) {
        if (bitmap == null || source == null) {
            return;
        }
        if (this.coverSegment == null || !(this.coverSegment instanceof CoverSegment)) {
            this.coverSegment = (Effect<T>) new CoverSegment();
        }
        ((CoverSegment)this.coverSegment).setCover(bitmap, source, alpha);
        if (bounds != null && bounds.width() > 0) {
            this.coverSegment.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    public abstract void seekTo(int pos);

    public abstract void requestRedraw();

    public interface Host {
    }


}
