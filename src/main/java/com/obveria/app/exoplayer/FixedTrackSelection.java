/*
 * Track selection for the preview player. It never adapts and reports a manual selection reason.
 * Its Factory wraps each non-null definition in one instance and leaves a null slot for each null
 * definition.
 */
package com.obveria.app.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

public final class FixedTrackSelection extends com.google.android.exoplayer2.trackselection.BaseTrackSelection {


    /**
     * Passes the group and track indices unchanged to BaseTrackSelection.
     */
    public FixedTrackSelection(TrackGroup group, int... tracks) {
        super(group, tracks);
    }

    // always selects the last track of the group
    @Override
    public final int getSelectedIndex() {
        // When getTrackGroup().length is 0 this returns -1.
        return getTrackGroup().length - 1;
    }

    /**
     * With an empty body, buffer and bandwidth figures never change the selection between chunks.
     */
    @Override
    public final void updateSelectedTrack(long time, long bufferedDurationUs, long availableDurationUs,
            java.util.List<? extends com.google.android.exoplayer2.source.chunk.MediaChunk> queue,
            com.google.android.exoplayer2.source.chunk.MediaChunkIterator[] mediaChunkIterators) {

    }

    /**
     * C.SELECTION_REASON_MANUAL marks the choice as not coming from adaptive logic.
     */
    @Override
    public final int getSelectionReason() {
        return C.SELECTION_REASON_MANUAL;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    public static final class Factory implements ExoTrackSelection.Factory {
        @Override
        public final ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions,
                com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter,
                com.google.android.exoplayer2.source.MediaSource.MediaPeriodId mediaPeriodId,
                com.google.android.exoplayer2.Timeline timeline) {
            // The result has the same length as definitions, so slot i always corresponds to
            // definition i.
            ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                if (definitions[i] != null) {
                    selections[i] = new FixedTrackSelection(definitions[i].group, definitions[i].tracks);
                }
            }
            return selections;
        }
    }
}
