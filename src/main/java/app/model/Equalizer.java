/*
 * Applies equalizer presets to the shared MediaController stream through ten BASS peaking-EQ
 * effects. A static block builds one parameter set per centre frequency, each in a Holder whose
 * index later holds the effect handle. applyPreset stores a copy and, given ten gains, feeds each
 * to setBandGain, which scales it, attaches the effect on first use and pushes parameters only
 * when BASS reports different ones.
 */
package app.model;

import com.dorredor.musicplayer.Musicmanager.MediaController;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Equalize an audio track.
 */
public class Equalizer {
    public static final int[] BAND_FREQUENCIES = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    /**
     * A positive gain is multiplied by its BOOST_GAINS entry and a zero or negative one by
     * CUT_GAINS, so +15 on band 6 becomes about 5 and -10 on any band becomes -8.
     */
    public static final float[] BOOST_GAINS = {0.26666668f, 0.26666668f, 0.2f, 0.2f, 0.2f, 0.2f, 0.33333334f, 0.26666668f, 0.2f, 0.2f};
    public static final float[] CUT_GAINS = {0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f, 0.8f};
    public static final List<Holder<BASS_FX.BASS_BFX_PEAKEQ>> filters = new ArrayList<>(BAND_FREQUENCIES.length);
    public static final Equalizer INSTANCE = new Equalizer();

    static {
        // init filters list
        filters.clear();
        for (int i = 0; i < BAND_FREQUENCIES.length; i++) {
            BASS_FX.BASS_BFX_PEAKEQ pe = new BASS_FX.BASS_BFX_PEAKEQ();
            pe.fBandwidth = 0.0f;
            pe.lBand = (i + 1) * 2;
            pe.fCenter = BAND_FREQUENCIES[i % BAND_FREQUENCIES.length];
            pe.fQ = 0.35f;
            pe.lChannel = -1;
            filters.add(new Holder<>(pe));
        }
    }

    public EqualizerPreset currentPreset;

    /**
     * set the equalizer
     */
    public final void setBandGain(int band, float value) {
        // The modulo keeps the Holder lookup in range, but both gain tables are indexed by band
        // itself, so band must lie in 0..9.
        int index = band % filters.size();
        Holder<BASS_FX.BASS_BFX_PEAKEQ> h = filters.get(index);
        // update gains
        h.value.fGain = value * (value > 0.0f ? BOOST_GAINS[band] : CUT_GAINS[band]);

        // 65540 is the peaking equalizer effect type
        if (h.index == 0) {
            // An index of 0 means no effect is attached yet; a zero result leaves it 0, so this
            // call returns and a later call tries again.
            h.index = BASS.BASS_ChannelSetFX(MediaController.sStream, 65540, 0);
        }

        if (h.index == 0) {
            return;
        }
        BASS_FX.BASS_BFX_PEAKEQ eq = new BASS_FX.BASS_BFX_PEAKEQ();
        BASS.BASS_FXGetParameters(h.index, eq);
        BASS_FX.BASS_BFX_PEAKEQ target = h.value;
        // compare the current parameters with the wanted ones field by field
        boolean changed = eq != target && (target == null || BASS_FX.BASS_BFX_PEAKEQ.class != target.getClass()
                || eq.lBand != target.lBand
                || Float.compare(target.fBandwidth, eq.fBandwidth) != 0
                || Float.compare(target.fQ, eq.fQ) != 0
                || Float.compare(target.fCenter, eq.fCenter) != 0
                || Float.compare(target.fGain, eq.fGain) != 0
                || eq.lChannel != target.lChannel);
        if (changed) {
            // update changed effect
            BASS.BASS_FXSetParameters(h.index, h.value);
        }
    }

    /**
     * apply preset
     */
    public void applyPreset(EqualizerPreset preset) {
        if (preset == null) {
            EqualizerPreset defaultPreset = new EqualizerPreset();
            defaultPreset.name = "Normal";
            defaultPreset.id = 1;
            preset = defaultPreset;
        } else {
            // The copy keeps later edits to the caller's preset or gains array from changing
            // currentPreset.
            EqualizerPreset presetCopy = new EqualizerPreset();
            presetCopy.id = preset.id;
            presetCopy.name = preset.name;
            if (null != preset.bandGains) {
                presetCopy.bandGains = Arrays.copyOf(preset.bandGains, preset.bandGains.length);
            }
            preset = presetCopy;
        }
        this.currentPreset = preset;
        // A null gains array, possible after unparcelling, or any length but 10 records the preset
        // and leaves the bands alone; the Normal fallback keeps ten zero gains, so every band is
        // set to 0.
        if (preset.bandGains == null || preset.bandGains.length != 10) {
            return;
        }
        for (int i = 0; i < preset.bandGains.length; ++i) {
            setBandGain(i, preset.bandGains[i]);
        }
    }
}
