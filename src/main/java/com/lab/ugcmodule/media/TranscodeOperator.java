/*
 * Decodes the first video track onto the input surface of an AVC encoder. When volume is above 0
 * and an audio track exists, it also decodes the first audio track to PCM, scales every sample and
 * encodes it to AAC. The whole video is encoded before the audio starts. Muxing therefore holds
 * the encoded video until the audio encoder has also reported its format, because the muxer can
 * start only once all tracks are added. Each encode loop alternates feed (extractor to decoder),
 * handling one decoder output, and drain (encoder to Muxing) until the encoder reports end of
 * stream. Codecs and the surface are released in finally blocks.
 */
package com.lab.ugcmodule.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.lab.ugcmodule.media.ffmpeg.OperatorUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Encodes a video again: the picture at another size (the decoder draws into the encoder's
 * surface, which scales it) and the sound at another volume. A size of 0 keeps the picture as it
 * is, a volume of 1 keeps the sound; volume 0 drops the sound.
 */
public class TranscodeOperator implements MediaOperator {

    /**
     * 10 ms wait per dequeue, so each turn of a loop waits briefly instead of spinning.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Fixed output rates of 1.5 Mbit/s for video and 128 kbit/s for audio, whatever the source.
     */
    private static final int VIDEO_BIT_RATE = 1500 * 1000;
    private static final int AUDIO_BIT_RATE = 128 * 1000;

    private final String input;
    private final String output;
    private final int width;
    private final int height;
    private final float volume;

    public TranscodeOperator(String input, String output, int width, int height, float volume) {
        this.input = input;
        this.output = output;
        this.width = width;
        this.height = height;
        this.volume = volume;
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
            int videoTrack = -1;
            int audioTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                // Only the first video track and the first audio track are used; any further
                // tracks are ignored.
                if (mime != null && mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = i;
                } else if (mime != null && mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = i;
                }
            }
            // Input that has only audio fails here, before the muxer is created.
            if (videoTrack < 0) {
                throw new IOException("no video track in " + input);
            }
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(OperatorUtils.getRotation(input));
            // Expects 2 tracks only under the same condition that runs encodeAudio below. The two
            // conditions must stay equal, or the muxer either never starts or starts before the
            // audio track exists.
            Muxing muxing = new Muxing(muxer, volume > 0 && audioTrack >= 0 ? 2 : 1);
            // 0 when the format states no duration, and then encodeVideo reports no progress.
            long durationUs = extractor.getTrackFormat(videoTrack).containsKey(MediaFormat.KEY_DURATION)
                    ? extractor.getTrackFormat(videoTrack).getLong(MediaFormat.KEY_DURATION) : 0;
            encodeVideo(extractor, videoTrack, muxing, progress, durationUs);
            if (volume > 0 && audioTrack >= 0) {
                encodeAudio(extractor, audioTrack, muxing);
            }
            // Reached only when both encodes have finished.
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

    private void encodeVideo(MediaExtractor extractor, int track, Muxing muxing, Progress progress,
                             long durationUs) throws IOException {
        MediaFormat source = extractor.getTrackFormat(track);
        // Width and height fall back to the source separately. For example, a 1280x720 source with
        // width 640 and height 0 gives 640x720.
        int outWidth = width > 0 ? width : source.getInteger(MediaFormat.KEY_WIDTH);
        int outHeight = height > 0 ? height : source.getInteger(MediaFormat.KEY_HEIGHT);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        // Surface color format is required because the frames arrive through createInputSurface,
        // not through buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
        // Encoder settings only; each frame's time comes from the decoded buffer that is rendered
        // onto the surface.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec allows createInputSurface only after configure and before start.
        Surface surface = encoder.createInputSurface();
        encoder.start();
        // If the decoder cannot start, startDecoder has already released the encoder and the
        // surface, which is why this call sits before the try.
        MediaCodec decoder = startDecoder(source, surface, encoder);
        extractor.selectTrack(track);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        try {
            // The loop ends only when drain sees the encoder's end of stream. Each turn feeds at
            // most one sample and handles at most one decoder output.
            while (!drain(encoder, info, muxing, MediaMuxerTrack.VIDEO)) {
                if (!inputDone) {
                    inputDone = feed(extractor, decoder);
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Rendering (true) draws the frame onto the encoder's surface. Empty
                        // buffers, such as a bare end-of-stream buffer, are not rendered.
                        decoder.releaseOutputBuffer(index, info.size > 0);
                        if (progress != null && durationUs > 0
                                && progress.onProgress((int) Math.min(99, info.presentationTimeUs * 100 / durationUs))) {
                            throw new InterruptedIOException("cancelled");
                        }
                        if (end) {
                            decoderDone = true;
                            // With surface input, the end must be signalled on the encoder this
                            // way, not by queueing an input buffer.
                            encoder.signalEndOfInputStream();
                        }
                    }
                }
            }
        } finally {
            // Runs on success, on error and on cancellation alike.
            extractor.unselectTrack(track);
            decoder.stop();
            decoder.release();
            encoder.stop();
            encoder.release();
            surface.release();
        }
    }

    private void encodeAudio(MediaExtractor extractor, int track, Muxing muxing) throws IOException {
        MediaFormat source = extractor.getTrackFormat(track);
        int sampleRate = source.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = source.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AUDIO_BIT_RATE);
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        MediaCodec decoder = startDecoder(source, null, encoder);
        extractor.selectTrack(track);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        try {
            while (!drain(encoder, info, muxing, MediaMuxerTrack.AUDIO)) {
                if (!inputDone) {
                    inputDone = feed(extractor, decoder);
                }
                if (decoderDone) {
                    continue;
                }
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index < 0) {
                    continue;
                }
                ByteBuffer pcm = decoder.getOutputBuffer(index);
                // The decoded bytes are read as 16-bit samples in native byte order.
                ShortBuffer samples = pcm.order(ByteOrder.nativeOrder()).asShortBuffer();
                int offset = 0;
                // One decoded buffer may be larger than an encoder input buffer, so it is split
                // across as many input buffers as it needs.
                do {
                    int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                    while (in < 0) {
                        // While the encoder has no free input buffer, its output is drained to
                        // free one. A fresh BufferInfo is used so that info, which still describes
                        // the decoder buffer, is not overwritten.
                        drain(encoder, new MediaCodec.BufferInfo(), muxing, MediaMuxerTrack.AUDIO);
                        in = encoder.dequeueInputBuffer(TIMEOUT_US);
                    }
                    ByteBuffer target = encoder.getInputBuffer(in);
                    // size is in bytes, so the loop below handles size / 2 samples.
                    int size = Math.min(info.size - offset, target.remaining());
                    ShortBuffer scaled = target.order(ByteOrder.nativeOrder()).asShortBuffer();
                    for (int i = 0; i < size / 2; i++) {
                        // For example, sample 20000 at volume 2 gives 40000, which is clamped to
                        // 32767; at volume 0.5 it gives 10000.
                        int value = Math.round(samples.get(offset / 2 + i) * volume);
                        scaled.put(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value)));
                    }
                    // Offset bytes become frames, then microseconds. For example, stereo at 44100
                    // Hz with an offset of 8192 bytes gives 2048 frames, which is 46439 µs after
                    // the first piece.
                    long timeUs = info.presentationTimeUs + offset / (2L * channels) * 1000000L / sampleRate;
                    offset += size;
                    // Only the last piece of the decoder's end-of-stream buffer carries the end
                    // flag to the encoder.
                    decoderDone = offset >= info.size
                            && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.queueInputBuffer(in, 0, size, timeUs,
                            decoderDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                } while (offset < info.size);
                // Released only after all its bytes have been queued, because samples reads the
                // decoder's buffer directly.
                decoder.releaseOutputBuffer(index, false);
            }
        } finally {
            extractor.unselectTrack(track);
            decoder.stop();
            decoder.release();
            encoder.stop();
            encoder.release();
        }
    }

    /**
     * Starts a decoder for the source that renders to the surface (null: to its buffers). If it
     * cannot start, the started encoder and the surface are released before the error is thrown.
     */
    private static MediaCodec startDecoder(MediaFormat source, Surface surface, MediaCodec encoder)
            throws IOException {
        // This catch is the only cleanup for a failed start, because the caller's try has not
        // begun yet.
        MediaCodec decoder = null;
        try {
            decoder = MediaCodec.createDecoderByType(source.getString(MediaFormat.KEY_MIME));
            decoder.configure(source, surface, null, 0);
            decoder.start();
            return decoder;
        } catch (IOException | RuntimeException e) {
            if (decoder != null) {
                decoder.release();
            }
            encoder.stop();
            encoder.release();
            if (surface != null) {
                surface.release();
            }
            // Rethrows the same exception; Java's precise rethrow lets an IOException or
            // RuntimeException pass a method declared with throws IOException.
            throw e;
        }
    }

    /** Hands the decoder one sample; true once the end of the track was signalled. */
    private static boolean feed(MediaExtractor extractor, MediaCodec decoder) {
        // With no free input buffer it returns false, and the caller tries again on the next turn.
        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            return false;
        }
        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
        if (size < 0) {
            // An empty buffer with the end flag. Returning true stops all further feeding.
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        // The source sample time is passed on, so the decoded frames and the encoded output keep
        // the source timing.
        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
        extractor.advance();
        return false;
    }

    /** Writes what the encoder has ready; true once it has written its last buffer. */
    private static boolean drain(MediaCodec encoder, MediaCodec.BufferInfo info, Muxing muxing,
                                 MediaMuxerTrack track) {
        int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // Reported once, before the first real output, and it may start the muxer.
            muxing.addTrack(track, encoder.getOutputFormat());
            return false;
        }
        if (index < 0) {
            return false;
        }
        // Codec-config buffers are skipped because MediaMuxer takes that data from the track
        // format; empty buffers are skipped too.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
            muxing.write(track, encoder.getOutputBuffer(index), info);
        }
        encoder.releaseOutputBuffer(index, false);
        return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    /**
     * The ordinal indexes Muxing.tracks: VIDEO is 0 and AUDIO is 1.
     */
    private enum MediaMuxerTrack {
        VIDEO, AUDIO
    }

    /**
     * The muxer starts once every track it expects has its format; the video, encoded first, is
     * held until then.
     */
    private static final class Muxing {
        private final MediaMuxer muxer;
        /**
         * The number of addTrack calls needed before the muxer starts, either 1 or 2.
         */
        private final int expected;
        /**
         * The muxer track index for each MediaMuxerTrack ordinal, or -1 until that track is added.
         */
        private final int[] tracks = {-1, -1};
        /**
         * Each held sample is stored as {muxer track index, data copy, BufferInfo copy}.
         */
        private final java.util.List<Object[]> pending = new java.util.ArrayList<>();
        private int added;

        Muxing(MediaMuxer muxer, int expected) {
            this.muxer = muxer;
            this.expected = expected;
        }

        void addTrack(MediaMuxerTrack track, MediaFormat format) {
            tracks[track.ordinal()] = muxer.addTrack(format);
            // After the last expected track, the muxer starts and the held samples are written in
            // their original order.
            if (++added == expected) {
                muxer.start();
                for (Object[] sample : pending) {
                    muxer.writeSampleData((Integer) sample[0], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
                }
                pending.clear();
            }
        }

        /**
         * With 1 expected track, the video's format change starts the muxer at once and nothing is
         * held. With 2, the whole encoded video is held in memory until the audio format arrives.
         */
        void write(MediaMuxerTrack track, ByteBuffer data, MediaCodec.BufferInfo info) {
            if (added == expected) {
                muxer.writeSampleData(tracks[track.ordinal()], data, info);
                return;
            }
            // The data must be copied because drain returns the encoder's buffer to the codec
            // right after this call.
            ByteBuffer copy = ByteBuffer.allocate(info.size);
            data.position(info.offset);
            data.limit(info.offset + info.size);
            copy.put(data);
            copy.flip();
            MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
            copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
            // The track index is read now; it is already set, because a format change always comes
            // before the first output.
            pending.add(new Object[]{tracks[track.ordinal()], copy, copyInfo});
        }
    }
}
