/*
 * Parcelable creator that rebuilds EqualizerPreset objects from a Parcel and allocates
 * EqualizerPreset arrays of the requested size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PresetCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new EqualizerPreset(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new EqualizerPreset[i];
    }
}
