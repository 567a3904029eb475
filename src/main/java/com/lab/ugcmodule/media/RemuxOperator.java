/*
 * Reads the input with MediaExtractor and writes an MP4 with MediaMuxer in three passes over the
 * tracks. The first pass adds the wanted tracks (every video track, and audio tracks only with
 * keepAudio) and sizes one shared sample buffer. The second finds the earliest key frame at or
 * before startUs over the wanted tracks; that time becomes zero in the output. The third copies
 * each wanted track completely before the next, shifting its times by that base. A true answer
 * from progress aborts with InterruptedIOException. Extractor and muxer state or argument errors
 * become IOException, and both objects are released on every path.
 */
package com.lab.ugcmodule.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.lab.ugcmodule.media.ffmpeg.OperatorUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;

/**
 * Copies the samples of a time range into a new MP4 without encoding them again, with or without
 * the sound. The range starts at the key frame at or before its start.
 */
public class RemuxOperator implements MediaOperator {

    /**
     * 1 MiB, used when no track states a maximum input size.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    private final String input;
    private final String output;
    private final long startUs;
    private final long endUs;
    private final boolean keepAudio;

    /**
     * @param endUs the end of the range, or a negative value for the end of the file
     */
    public RemuxOperator(String input, String output, long startUs, long endUs, boolean keepAudio) {
        this.input = input;
        this.output = output;
        this.startUs = startUs;
        this.endUs = endUs;
        this.keepAudio = keepAudio;
    }

    @Override
    public String getOutput() {
        return output;
    }

    @Override
    public void apply(Progress progress) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The orientation hint must be set before muxer.start(); MediaMuxer rejects it
            // afterwards.
            muxer.setOrientationHint(OperatorUtils.getRotation(input));
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            int bufferSize = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // && binds tighter than ||, so audio is wanted only with keepAudio, while video is
                // always wanted.
                boolean wanted = mime != null && (mime.startsWith("video/") || keepAudio && mime.startsWith("audio/"));
                // -1 marks a skipped track; both later loops check for it.
                outTracks[i] = wanted ? muxer.addTrack(format) : -1;
                // The buffer must hold the largest sample of any track, so the maximum is taken
                // over all tracks, skipped ones included.
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Starts only after every addTrack call, because MediaMuxer accepts no new tracks once
            // started.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize > 0 ? bufferSize : DEFAULT_BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // baseUs starts at startUs and can only decrease. For example, with startUs 5,000,000,
            // a video key frame at 4,200,000 and audio at 4,980,000, the base is 4,200,000. Video
            // then starts at 0 and audio at 780,000, so the two stay in sync.
            long baseUs = startUs;
            for (int i = 0; i < trackCount; i++) {
                if (outTracks[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long first = extractor.getSampleTime();
                // getSampleTime returns -1 when the track has no sample after the seek; such
                // tracks do not move the base.
                if (first >= 0) {
                    baseUs = Math.min(baseUs, first);
                }
                extractor.unselectTrack(i);
            }
            for (int i = 0; i < trackCount; i++) {
                if (outTracks[i] < 0) {
                    continue;
                }
                extractor.selectTrack(i);
                // Each track is sought again and copied to its end or to endUs before the next one
                // starts.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                do {
                    info.offset = 0;
                    info.size = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) {
                        break;
                    }
                    long time = extractor.getSampleTime();
                    // endUs is exclusive; a negative endUs copies to the end of the file.
                    if (endUs >= 0 && time >= endUs) {
                        break;
                    }
                    // Clamped so no negative time is passed to the muxer.
                    info.presentationTimeUs = Math.max(0, time - baseUs);
                    // Only the key-frame flag is carried over from the extractor.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(outTracks[i], buffer, info);
                    if (progress != null && progress.onProgress(percent(i, trackCount, time))) {
                        throw new InterruptedIOException("cancelled");
                    }
                } while (extractor.advance());
                extractor.unselectTrack(i);
            }
            // stop is reached only on success. On failure only release runs, and its
            // IllegalStateException is ignored so the first error is the one that propagates.
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new IOException(e);
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (IllegalStateException ignore) {
                }
            }
        }
    }

    /** The share done, with the tracks taken one after the other. */
    private int percent(int track, int trackCount, long timeUs) {
        // For example, with a range of 5 to 15 s, a trackCount of 2, track 1 and a time of 10 s,
        // inTrack is 0.5 and the result is (1 + 0.5) * 100 / 2 = 75. A negative endUs makes length
        // 0, so the percentage only rises from track to track.
        long length = endUs > startUs ? endUs - startUs : 0;
        float inTrack = length > 0 ? Math.min(1f, Math.max(0, timeUs - startUs) / (float) length) : 0;
        return (int) ((track + inTrack) * 100 / trackCount);
    }
}
