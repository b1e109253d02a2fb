/*
 * Holds fixed spectrum and waveform arrays that setData overwrites in place, each under its own
 * array's lock. A longer source throws, and a shorter one leaves the tail unchanged.
 */
package app.visualizer;

public class SpectrumBuffer {
	public final float[] spectrum;
	public final float[] waveform; 

	public SpectrumBuffer(int samples) {
		spectrum = new float[samples];
		waveform = new float[samples];
	}

	public void setData(float[] spectrum, float[] waveform) {
		synchronized (this.spectrum) {
			System.arraycopy(spectrum, 0, this.spectrum, 0, spectrum.length);
		}
		synchronized (this.waveform) {
			System.arraycopy(waveform, 0, this.waveform, 0, waveform.length);
		}
	}
}
