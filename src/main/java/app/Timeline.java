/*
 * Keeps an ordered list of effect segments whose durations add up to the total, plus the images
 * they draw from. SegmentCursor shares that same list to map a playback time to a segment and to
 * pick which segment to prepare next. recycle() releases every segment the cursor is not holding.
 */
package app;

import app.transition.Effect;
import image.load.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline: segments that play back to back, the images they show, and the cursor that
 * follows playback.
 */
public class Timeline<T> {
    public List<Effect<T>> segments = new ArrayList<>();
    public List<ImageLoader> images = new ArrayList<>();
    /**
     * Declared after segments so that the cursor's constructor sees the list rather than null.
     */
    public SegmentCursor<T> cursor = new SegmentCursor<>(this);
    /** The sum of the segments' durations, in ms. */
    public int duration;

    public void add(Effect<T> segment) {
        // The segment learns its timeline before it is counted, and its duration is read only
        // here.
        segment.host = this;
        segments.add(segment);
        duration += segment.getDuration();
    }

    /**
     * Frees the segments that are neither on screen nor prepared next.
     */
    public void recycle() {
        for (Effect<T> segment : segments) {
            if (segment != cursor.current && segment != cursor.prepared) {
                segment.releaseIfEnabled();
            }
        }
    }

    public static class SegmentCursor<T> {
        /**
         * This is the timeline's own list, not a copy, so segments added later are seen.
         */
        public List<Effect<T>> segments;
        public Effect<T> current;
        public Effect<T> prepared;
        public Timeline<T> timeline;

        public SegmentCursor(Timeline<T> timeline) {
            this.timeline = timeline;
            this.segments = timeline.segments;
        }

        /**
         * The index of the segment playing at time; past the end, the last one.
         */
        public int indexAt(int time) {
            // start is the running end time. With durations 2000 and 3000, time 1999 gives 0 and
            // 2000 gives 1, while 5000 falls past the end and gives 1. With no segments the result
            // is -1.
            int start = 0;
            for (int i = 0; i < segments.size(); i++) {
                start += segments.get(i).getDuration();
                if (time < start) {
                    return i;
                }
            }
            return segments.size() - 1;
        }

        /**
         * The segment to prepare: the one playing at time until it has been prepared, then the
         * one after it (the last stays the last).
         */
        public Effect<T> getNextSegment(int time) {
            int index = indexAt(time);
            Effect<T> playing = segments.get(index);
            // Returns the playing segment unless prepared already holds it or the one after it. At
            // the last segment, once prepared holds it, min keeps the index on that segment.
            if (prepared != playing && (index + 1 >= segments.size() || prepared != segments.get(index + 1))) {
                return playing;
            }
            return segments.get(Math.min(index + 1, segments.size() - 1));
        }

        public Effect<T> getPrevious(Effect<T> segment) {
            int index = segments.indexOf(segment);
            return index > 0 ? segments.get(index - 1) : null;
        }
    }
}
