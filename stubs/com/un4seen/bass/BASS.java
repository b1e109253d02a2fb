// Stand-in for the BASS audio library's Java API: plays no sound; a stream knows its file's length and a position
// that runs with SystemClock.uptimeMillis while playing; effects and attributes are kept so they read back.
package com.un4seen.bass;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class BASS {
    public static final int BASS_POS_BYTE = 0;
    public static final int BASS_ACTIVE_STOPPED = 0;
    public static final int BASS_ACTIVE_PLAYING = 1;
    public static final int BASS_ACTIVE_PAUSED = 3;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_ATTRIB_FREQ = 1;
    public static final int BASS_ATTRIB_VOL = 2;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_POSITION = 7;
    public static final int BASS_ERROR_ILLPARAM = 20;

    public static class BASS_CHANNELINFO {
        public int freq;
        public int chans;
        public String filename;
    }

    public static class FloatValue {
        public float value;
    }

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    static class Stream {
        String path;
        long dataOffset = -1;
        long length;
        int freq = 44100;
        int chans = 2;
        int bytesPerSecond = 44100 * 4;
        long position;
        long playingSince = -1;
        boolean paused;
        final Map<Integer, Float> attributes = new HashMap<>();
        SYNCPROC endSync;
        Object endSyncUser;
        int endSyncHandle;

        long position() {
            if (playingSince < 0) {
                return position;
            }
            long now = position + (SystemClock.uptimeMillis() - playingSince) * bytesPerSecond / 1000;
            return Math.min(now, length);
        }
    }

    static final Map<Integer, Stream> streams = new HashMap<>();
    /** effect handle -> its channel */
    static final Map<Integer, Integer> effects = new HashMap<>();
    /** effect handle -> a copy of its parameters */
    static final Map<Integer, Object> effectParams = new HashMap<>();
    static final Handler handler = new Handler(Looper.getMainLooper());
    static int nextHandle = 1;
    static int error;

    static synchronized boolean fail(int code) {
        error = code;
        return false;
    }

    static synchronized Stream stream(int handle) {
        Stream stream = streams.get(handle);
        error = stream == null ? BASS_ERROR_HANDLE : 0;
        return stream;
    }

    public static synchronized int BASS_ErrorGetCode() {
        return error;
    }

    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        // Always succeeds and ignores device, freq and flags; BASS fails with BASS_ERROR_ALREADY
        // when the device is already initialized.
        error = 0;
        return true;
    }

    public static synchronized boolean BASS_SetConfig(int option, int value) {
        // The option and value are ignored, so no config setting takes effect; BASS applies and
        // keeps them.
        error = 0;
        return true;
    }

    /** No plugin can be loaded here: returns 0 with BASS_ERROR_FILEOPEN. */
    public static synchronized int BASS_PluginLoad(String file, int flags) {
        fail(BASS_ERROR_FILEOPEN);
        return 0;
    }

    public static synchronized boolean BASS_Free() {
        for (int handle : streams.keySet().toArray(new Integer[0])) {
            BASS_StreamFree(handle);
        }
        return true;
    }

    /** Opens the file: WAV files give their real format and length, other files an estimate from their size at 128 kbps. */
    public static synchronized int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        File source = file == null ? null : new File(file);
        if (source == null || !source.isFile() || !source.canRead()) {
            fail(BASS_ERROR_FILEOPEN);
            return 0;
        }
        Stream stream = new Stream();
        stream.path = file;
        // The header is read from the file's start whatever offset is given, and flags are
        // ignored; BASS treats offset as where the file's data begins.
        try (RandomAccessFile in = new RandomAccessFile(source, "r")) {
            readWavHeader(stream, in);
        } catch (IOException e) {
            fail(BASS_ERROR_FILEOPEN);
            return 0;
        }
        if (stream.dataOffset < 0) {
            long size = length > 0 ? length : source.length() - offset;
            stream.length = size * 8 * stream.bytesPerSecond / 128000;
        }
        stream.attributes.put(BASS_ATTRIB_FREQ, (float) stream.freq);
        stream.attributes.put(BASS_ATTRIB_VOL, 1f);
        int handle = nextHandle++;
        streams.put(handle, stream);
        error = 0;
        return handle;
    }

    static void readWavHeader(Stream stream, RandomAccessFile in) throws IOException {
        byte[] head = new byte[12];
        if (in.read(head) != 12 || !new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
            return;
        }
        byte[] chunk = new byte[8];
        while (in.read(chunk) == 8) {
            String id = new String(chunk, 0, 4, "US-ASCII");
            long size = (chunk[4] & 0xffL) | (chunk[5] & 0xffL) << 8 | (chunk[6] & 0xffL) << 16 | (chunk[7] & 0xffL) << 24;
            if (id.equals("fmt ")) {
                byte[] fmt = new byte[16];
                in.readFully(fmt);
                stream.chans = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
                stream.freq = (fmt[4] & 0xff) | (fmt[5] & 0xff) << 8 | (fmt[6] & 0xff) << 16 | (fmt[7] & 0xff) << 24;
                stream.bytesPerSecond = (fmt[8] & 0xff) | (fmt[9] & 0xff) << 8 | (fmt[10] & 0xff) << 16 | (fmt[11] & 0xff) << 24;
                in.seek(in.getFilePointer() + size - 16 + (size & 1));
            } else if (id.equals("data")) {
                stream.dataOffset = in.getFilePointer();
                stream.length = Math.min(size, in.length() - stream.dataOffset);
                return;
            } else {
                in.seek(in.getFilePointer() + size + (size & 1));
            }
        }
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        handler.removeCallbacksAndMessages(stream);
        streams.remove(handle);
        for (Integer fx : effects.keySet().toArray(new Integer[0])) {
            if (effects.get(fx) == handle) {
                BASS_ChannelRemoveFX(handle, fx);
            }
        }
        return true;
    }

    public static synchronized boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        if (restart) {
            stream.position = 0;
        } else {
            stream.position = stream.position();
        }
        stream.paused = false;
        stream.playingSince = SystemClock.uptimeMillis();
        scheduleEnd(handle, stream);
        return true;
    }

    public static synchronized boolean BASS_ChannelPause(int handle) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        halt(stream);
        stream.paused = true;
        return true;
    }

    static void halt(Stream stream) {
        stream.position = stream.position();
        stream.playingSince = -1;
        handler.removeCallbacksAndMessages(stream);
    }

    public static synchronized int BASS_ChannelIsActive(int handle) {
        Stream stream = stream(handle);
        if (stream == null) {
            return BASS_ACTIVE_STOPPED;
        }
        if (stream.playingSince >= 0 && stream.position() >= stream.length) {
            halt(stream);
        }
        return stream.playingSince >= 0 ? BASS_ACTIVE_PLAYING : stream.paused ? BASS_ACTIVE_PAUSED : BASS_ACTIVE_STOPPED;
    }

    public static synchronized long BASS_ChannelGetLength(int handle, int mode) {
        Stream stream = stream(handle);
        return stream == null ? -1 : stream.length;
    }

    public static synchronized long BASS_ChannelGetPosition(int handle, int mode) {
        Stream stream = stream(handle);
        return stream == null ? -1 : stream.position();
    }

    public static synchronized boolean BASS_ChannelSetPosition(int handle, long pos, int mode) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        if (pos < 0 || pos > stream.length) {
            return fail(BASS_ERROR_POSITION);
        }
        stream.position = pos - pos % (stream.chans * 2L);
        if (stream.playingSince >= 0) {
            stream.playingSince = SystemClock.uptimeMillis();
            scheduleEnd(handle, stream);
        }
        return true;
    }

    public static synchronized double BASS_ChannelBytes2Seconds(int handle, long pos) {
        Stream stream = stream(handle);
        return stream == null ? -1 : (double) pos / stream.bytesPerSecond;
    }

    public static synchronized long BASS_ChannelSeconds2Bytes(int handle, double pos) {
        Stream stream = stream(handle);
        if (stream == null) {
            return -1;
        }
        long bytes = (long) (pos * stream.bytesPerSecond);
        return bytes - bytes % (stream.chans * 2L);
    }

    public static synchronized boolean BASS_ChannelGetInfo(int handle, BASS_CHANNELINFO info) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        info.freq = stream.freq;
        info.chans = stream.chans;
        info.filename = stream.path;
        return true;
    }

    /** Sample data at the current position: the WAV file's own bytes, silence for other files. */
    public static synchronized int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        Stream stream = stream(handle);
        if (stream == null) {
            return -1;
        }
        // length is taken only as a byte count; BASS also accepts flags in it, such as the
        // BASS_DATA_FFT requests, and then returns FFT values instead of samples.
        byte[] data = new byte[Math.min(length, buffer.capacity())];
        if (stream.dataOffset >= 0) {
            try (RandomAccessFile in = new RandomAccessFile(stream.path, "r")) {
                in.seek(stream.dataOffset + stream.position());
                in.read(data);
            } catch (IOException e) {
                fail(BASS_ERROR_FILEOPEN);
                return -1;
            }
        }
        for (int i = 0; i < data.length; i++) {
            buffer.put(i, data[i]);
        }
        return data.length;
    }

    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        // The value is only stored: a new BASS_ATTRIB_FREQ does not change how fast position()
        // runs, while BASS plays the channel at that rate.
        stream.attributes.put(attrib, value);
        return true;
    }

    public static synchronized boolean BASS_ChannelGetAttribute(int handle, int attrib, FloatValue value) {
        Stream stream = stream(handle);
        if (stream == null) {
            return false;
        }
        Float stored = stream.attributes.get(attrib);
        // An attribute other than frequency or volume that was never set fails here; BASS returns
        // its current value.
        if (stored == null) {
            return fail(BASS_ERROR_ILLPARAM);
        }
        value.value = stored;
        return true;
    }

    /** Adds an effect of the given type to the channel; the returned handle holds its parameters. */
    public static synchronized int BASS_ChannelSetFX(int handle, int type, int priority) {
        if (stream(handle) == null) {
            return 0;
        }
        // type and priority are neither checked nor used; BASS rejects an unknown type with
        // BASS_ERROR_ILLTYPE and applies the effect to the sound.
        int fx = nextHandle++;
        effects.put(fx, handle);
        return fx;
    }

    public static synchronized boolean BASS_ChannelRemoveFX(int handle, int fx) {
        Integer channel = effects.get(fx);
        if (channel == null || channel != handle) {
            return fail(BASS_ERROR_HANDLE);
        }
        effects.remove(fx);
        effectParams.remove(fx);
        error = 0;
        return true;
    }

    public static synchronized boolean BASS_FXSetParameters(int fx, Object params) {
        if (!effects.containsKey(fx)) {
            return fail(BASS_ERROR_HANDLE);
        }
        try {
            Object copy = params.getClass().getDeclaredConstructor().newInstance();
            copyFields(params, copy);
            effectParams.put(fx, copy);
        } catch (ReflectiveOperationException e) {
            return fail(BASS_ERROR_ILLPARAM);
        }
        error = 0;
        return true;
    }

    /** Fills params with the values last set; an effect never set keeps params as given. */
    public static synchronized boolean BASS_FXGetParameters(int fx, Object params) {
        if (!effects.containsKey(fx)) {
            return fail(BASS_ERROR_HANDLE);
        }
        Object stored = effectParams.get(fx);
        if (stored != null) {
            if (stored.getClass() != params.getClass()) {
                return fail(BASS_ERROR_ILLPARAM);
            }
            try {
                copyFields(stored, params);
            } catch (IllegalAccessException e) {
                return fail(BASS_ERROR_ILLPARAM);
            }
        }
        error = 0;
        return true;
    }

    static void copyFields(Object from, Object to) throws IllegalAccessException {
        for (Field field : from.getClass().getFields()) {
            field.set(to, field.get(from));
        }
    }

    /** Only BASS_SYNC_END is kept: proc runs on the main thread when the playing stream reaches its end. */
    public static synchronized int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Stream stream = stream(handle);
        if (stream == null) {
            return 0;
        }
        if (type != BASS_SYNC_END) {
            fail(BASS_ERROR_ILLPARAM);
            return 0;
        }
        // A second end sync replaces the first, and param is ignored; BASS keeps every sync set on
        // a channel, each under its own handle.
        stream.endSync = proc;
        stream.endSyncUser = user;
        stream.endSyncHandle = nextHandle++;
        scheduleEnd(handle, stream);
        return stream.endSyncHandle;
    }

    static void scheduleEnd(final int handle, final Stream stream) {
        handler.removeCallbacksAndMessages(stream);
        if (stream.playingSince < 0) {
            return;
        }
        long remainingMs = (stream.length - stream.position()) * 1000 / stream.bytesPerSecond;
        // BASS calls sync procedures on one of its own threads, not the main thread.
        handler.postAtTime(() -> {
            SYNCPROC proc;
            synchronized (BASS.class) {
                if (streams.get(handle) != stream || stream.playingSince < 0) {
                    return;
                }
                halt(stream);
                proc = stream.endSync;
            }
            if (proc != null) {
                proc.SYNCPROC(stream.endSyncHandle, handle, 0, stream.endSyncUser);
            }
        }, stream, SystemClock.uptimeMillis() + remainingMs);
    }
}
