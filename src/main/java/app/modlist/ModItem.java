/*
 * Carries one catalog entry: image file names, title, description, tags and folder name. It is
 * Parcelable so it can travel inside a Bundle between screens.
 */
package app.modlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ModItem implements Parcelable {
    public ArrayList<String> imageFiles;
    public String title;
    public String description;
    public String[] tags;
    public String folderName;

    public int describeContents() {
       return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly, because a Parcel is read back by
     * position. Reordering either side shifts every later field.
     */
    public void writeToParcel(Parcel out, int flags) {
            out.writeStringList(imageFiles);
            out.writeString(title);
            out.writeString(description);
            out.writeStringArray(tags);
            out.writeString(folderName);

        }

        /**
         * CREATOR is the static field that Android's Parcelable mechanism looks up to rebuild
         * instances and arrays of this type.
         */
        public static final Creator<ModItem> CREATOR = new Creator<ModItem>() {
            public ModItem createFromParcel(Parcel in) {
                return new ModItem(in);
            }

            public ModItem[] newArray(int size) {
                return new ModItem[size];
            }
        };

        public ModItem(ArrayList<String> imageFiles, String title, String description, String[]tags, String folderName) {
            this.imageFiles = imageFiles;
            this.title = title;
            this.description = description;
            this.tags = tags;
            this.folderName = folderName;
        }
    /**
     * Reads the fields in the same order writeToParcel wrote them. createStringArrayList and
     * createStringArray rebuild the list and array as new objects.
     */
    public ModItem(Parcel in){
            imageFiles = in.createStringArrayList();
            title = in.readString();
            description = in.readString();
            tags = in.createStringArray();
            folderName = in.readString();
        }
}
