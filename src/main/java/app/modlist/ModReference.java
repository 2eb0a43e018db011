/*
 * A Parcelable holder for a mod's name, version and id strings, so a reference can be passed
 * inside an Intent or a Bundle.
 */
package app.modlist;

import android.os.Parcel;
import android.os.Parcelable;

public class ModReference implements Parcelable {
    public String modName;
    public String modVersion;
    public String modId;

    public int describeContents() {
       return 0;
    }

    /**
     * Writes name, version and id in that order. The Parcel constructor reads them back in the
     * same order, so both sides must change together, or the fields arrive swapped.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(modName);
        out.writeString(modVersion);
        out.writeString(modId);
    }

    public static final Creator<ModReference> CREATOR = new Creator<ModReference>() {
        public ModReference createFromParcel(Parcel in) {
            return new ModReference(in);
        }

        public ModReference[] newArray(int size) {
            return new ModReference[size];
        }
    };

    public ModReference(String modName, String modVersion, String modId) {
        this.modName = modName;
        this.modVersion = modVersion;
        this.modId = modId;
    }

    public ModReference(Parcel in){
        modName = in.readString();
        modVersion = in.readString();
        modId = in.readString();
    }
}
