/*
 * Each timer run pulls 1024 bytes from a BASS channel and transforms them with SpectrumUtils. It
 * turns the result into 513 magnitudes and a 513-sample waveform and copies both into one
 * SpectrumBuffer. It then posts that same buffer object to the handler as message 0, so the buffer
 * in each message is overwritten by the next run. The static lock serializes runs across all
 * instances.
 */
package app.visualizer;

import android.os.Handler;

import com.un4seen.bass.BASS;

import java.nio.ByteBuffer;
import java.util.TimerTask;

public class FftUpdateTask extends TimerTask {

    public static final Object lock = new Object();
    
	public final ByteBuffer pcmBuffer = ByteBuffer.allocate(1024);
    public byte[] pcmBytes = new byte[1024];
    public byte[] fftBytes = new byte[1024];
    public float[] magnitudes = new float[513];
    public float[] waveform = new float[513];
    
    public final SpectrumBuffer spectrum = new SpectrumBuffer(513);

    public Handler handler;
    public int channel;

    @Override
    public void run() {
    	synchronized (lock) {
            BASS.BASS_ChannelGetData(channel, pcmBuffer, 1024);
            for(int a = 0; a < 1024; a++) {
            	pcmBytes[a] = pcmBuffer.get(a);
            }
            
            SpectrumUtils.transform(fftBytes, pcmBytes);
            magnitudes[0] = Math.max(0, fftBytes[0] / 128f);
            // Magnitude of each complex bin (real, imaginary byte pairs)
            for (int i = 1; i < 512; i++) {
                magnitudes[i] = (float) Math.sqrt(fftBytes[2 * i] * fftBytes[2 * i] + fftBytes[2 * i + 1] * fftBytes[2 * i + 1]) / 181.02f;
            }
            
            for (int i = 0; i < 513; i++) {
            	// The waveform reads every second byte; at i=512 the modulo wraps back to byte 0.
            	waveform[i] = pcmBytes[2*i % 1024] / 128f;
            }
            
            spectrum.setData(magnitudes, waveform);
            handler.obtainMessage(0, spectrum).sendToTarget();
		}
    }
    
    public FftUpdateTask(Handler handler, int channel) {
        this.handler = handler;
        this.channel = channel;
    }
}
