// Stand-in for the BASS_FX add-on's Java API: the effect parameter classes (kept by BASS.BASS_FXSetParameters).
package com.un4seen.bass;

/**
 * Holds only the effect parameter classes; the real BASS_FX class also declares the add-on's
 * native functions and effect-type constants, which this stub lacks.
 */
public class BASS_FX {
    public static class BASS_BFX_PEAKEQ {
        public int lBand;
        public float fBandwidth;
        public float fQ;
        public float fCenter;
        public float fGain;
        public int lChannel;
    }

    public static class BASS_BFX_FREEVERB {
        public float fDryMix;
        public float fWetMix;
        public float fRoomSize;
        public float fDamp;
        public float fWidth;
        public int lChannel;
    }

    public static class BASS_BFX_ROTATE {
        public float fRate;
        public int lChannel;
    }

    public static class BASS_BFX_ECHO4 {
        public float fDryMix;
        public float fWetMix;
        public float fFeedback;
        public float fDelay;
        public boolean bStereo;
        public int lChannel;
    }

    public static class BASS_BFX_AUTOWAH {
        public float fDryMix;
        public float fWetMix;
        public float fFeedback;
        public float fRate;
        public float fRange;
        public float fFreq;
        public int lChannel;
    }

    public static class BASS_BFX_COMPRESSOR2 {
        public float fGain;
        public float fThreshold;
        public float fRatio;
        public float fAttack;
        public float fRelease;
        public int lChannel;
    }

    public static class BASS_BFX_DISTORTION {
        public float fDrive;
        public float fDryMix;
        public float fWetMix;
        public float fFeedback;
        public float fVolume;
        public int lChannel;
    }

    /** the same fields as the auto-wah */
    public static class BASS_BFX_PHASER extends BASS_BFX_AUTOWAH {
    }

    public static class BASS_BFX_CHORUS {
        public float fDryMix;
        public float fWetMix;
        public float fFeedback;
        public float fMinSweep;
        public float fMaxSweep;
        public float fRate;
        public int lChannel;
    }
}
