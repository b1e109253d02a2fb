/*
 * Parcelable equalizer preset holding an id, a name and ten band gains; writeToParcel and the
 * Parcel constructor use the same field order, and equality looks only at id.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EqualizerPreset implements Parcelable {
    public int id;
    public String name;
    public float[] bandGains = new float[10];

    public EqualizerPreset() {
    }

    public EqualizerPreset(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        // createFloatArray returns null when a null array was written, replacing the default
        // ten-element array.
        this.bandGains = parcel.createFloatArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Presets sharing an id are equal even when their names or gains differ.
        if (obj == null || EqualizerPreset.class != obj.getClass() || this.id != ((EqualizerPreset) obj).id) {
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeFloatArray(this.bandGains);
    }

    public static final Creator<EqualizerPreset> CREATOR = new PresetCreator();
}
