package app.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the structure of an MP3 (its frames) or WAV (its PCM data) file for the trimmer and
 * writes a cut of it: MP3 frames are copied as they are, WAV data is copied under a new header.
 */
public class AudioDecoder {

    /** Told the fraction read so far; returning false stops reading. */
    public interface ProgressListener {
        boolean reportProgress(double fraction);
    }

    public static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    public static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    public static final int[] MPEG1_RATES = {44100, 48000, 32000};

    public final File file;
    public final boolean mp3;
    public int sampleRate;
    public int durationMs;
    /** MP3: offset, size and start time (ms) of each frame. */
    public final List<long[]> frames = new ArrayList<>();
    /** WAV: the fmt chunk as read, where the data starts, its length and bytes per second and per block. */
    public byte[] fmtChunk;
    public long dataOffset, dataLength;
    public int byteRate, blockAlign;

    public AudioDecoder(File file, boolean mp3) {
        this.file = file;
        this.mp3 = mp3;
    }

    /** Null for a file that is neither .mp3 nor .wav. */
    public static AudioDecoder create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) throw new FileNotFoundException(path);
        String name = file.getName().toLowerCase();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (!extension.equals("mp3") && !extension.equals("wav")) return null;
        AudioDecoder decoder = new AudioDecoder(file, extension.equals("mp3"));
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) input.length()];
            input.readFully(data);
            if (decoder.mp3) decoder.readMp3(data, listener);
            else decoder.readWav(data);
        }
        listener.reportProgress(1.0);
        return decoder;
    }

    public static int le(byte[] b, int pos, int bytes) {
        int value = 0;
        for (int i = bytes - 1; i >= 0; i--) value = (value << 8) | (b[pos + i] & 0xFF);
        return value;
    }

    public void readWav(byte[] data) throws IOException {
        if (data.length < 12 || !new String(data, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                || !new String(data, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            throw new IOException("Not a WAV file");
        }
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4, StandardCharsets.US_ASCII);
            int size = le(data, pos + 4, 4);
            if (id.equals("fmt ")) {
                fmtChunk = new byte[size];
                System.arraycopy(data, pos + 8, fmtChunk, 0, size);
                sampleRate = le(fmtChunk, 4, 4);
                byteRate = le(fmtChunk, 8, 4);
                blockAlign = le(fmtChunk, 12, 2);
            } else if (id.equals("data")) {
                dataOffset = pos + 8;
                dataLength = Math.min(size & 0xFFFFFFFFL, data.length - dataOffset);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (fmtChunk == null || dataOffset == 0 || byteRate == 0) throw new IOException("WAV file without fmt or data");
        durationMs = (int) (dataLength * 1000 / byteRate);
    }

    public void readMp3(byte[] data, ProgressListener listener) {
        int pos = 0;
        // An ID3v2 tag in front: its size is stored in 7-bit bytes.
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | (data[9] & 0x7F));
        }
        long samples = 0;
        int reported = 0;
        while (pos + 4 <= data.length) {
            int header = (data[pos] & 0xFF) << 24 | (data[pos + 1] & 0xFF) << 16 | (data[pos + 2] & 0xFF) << 8 | (data[pos + 3] & 0xFF);
            int version = (header >> 19) & 3, layer = (header >> 17) & 3, bitrate = (header >> 12) & 15, rate = (header >> 10) & 3;
            // Frame sync, Layer III, a valid bitrate and sample rate.
            if ((header & 0xFFE00000) != 0xFFE00000 || version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            sampleRate = MPEG1_RATES[rate] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int kbps = (mpeg1 ? MPEG1_KBPS : MPEG2_KBPS)[bitrate];
            int size = (mpeg1 ? 144000 : 72000) * kbps / sampleRate + ((header >> 9) & 1);
            if (pos + size > data.length) break;
            // A Xing/Info frame describes the whole file, so it is not taken into cuts.
            String head = new String(data, pos + 4, Math.min(40, size - 4), StandardCharsets.ISO_8859_1);
            if (!(frames.isEmpty() && (head.contains("Xing") || head.contains("Info")))) {
                frames.add(new long[]{pos, size, samples * 1000 / sampleRate});
                samples += mpeg1 ? 1152 : 576;
            }
            pos += size;
            if (pos * 100L / data.length > reported) {
                reported = (int) (pos * 100L / data.length);
                if (!listener.reportProgress(pos / (double) data.length)) break;
            }
        }
        durationMs = sampleRate == 0 ? 0 : (int) (samples * 1000 / sampleRate);
    }

    /** Copies the frames starting within [startMs, startMs + lengthMs); only MP3 sources can. */
    public void writeMp3File(File out, int startMs, int lengthMs) throws IOException {
        if (!mp3) throw new IOException("No MP3 encoder: " + file.getName() + " is written as WAV");
        try (RandomAccessFile input = new RandomAccessFile(file, "r"); OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[4096];
            for (long[] frame : frames) {
                if (frame[2] < startMs || frame[2] >= (long) startMs + lengthMs) continue;
                input.seek(frame[0]);
                input.readFully(buffer, 0, (int) frame[1]);
                output.write(buffer, 0, (int) frame[1]);
            }
        }
    }

    /** Writes the PCM of [startMs, startMs + lengthMs) as a WAV file; only WAV sources can. */
    public void writeWavFile(File out, int startMs, int lengthMs) throws IOException {
        if (mp3) throw new IOException("No MP3 decoder: " + file.getName() + " is cut as MP3 only");
        long start = Math.min(dataLength, (long) startMs * byteRate / 1000 / blockAlign * blockAlign);
        long length = Math.min(dataLength - start, (long) lengthMs * byteRate / 1000 / blockAlign * blockAlign);
        try (RandomAccessFile input = new RandomAccessFile(file, "r"); OutputStream output = new FileOutputStream(out)) {
            output.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            writeLe(output, (int) (4 + 8 + fmtChunk.length + 8 + length));
            output.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            writeLe(output, fmtChunk.length);
            output.write(fmtChunk);
            output.write("data".getBytes(StandardCharsets.US_ASCII));
            writeLe(output, (int) length);
            input.seek(dataOffset + start);
            byte[] buffer = new byte[65536];
            for (long left = length; left > 0; ) {
                int n = input.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) break;
                output.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    public static void writeLe(OutputStream output, int value) throws IOException {
        for (int i = 0; i < 4; i++) output.write(value >> (8 * i));
    }
}
