package com.laojiang.imagepickers.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the laojiang image picker's MediaDataBean (com.laojiang.imagepickers.data, here under the
 * shrunk name com.laojiang.imagepickers.b.g its callers use; not served by any registry): one picked
 * medium, returned in the picker's "ImageBeans" list.
 */
public class g implements Parcelable {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private final int type;
    private final String path;

    public g(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /** The media type: 0 image, 1 video. */
    public int a() {
        return type;
    }

    /** The media file's path. */
    public String c() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
    }

    public static final Creator<g> CREATOR = new Creator<g>() {
        @Override
        public g createFromParcel(Parcel source) {
            return new g(source.readInt(), source.readString());
        }

        @Override
        public g[] newArray(int size) {
            return new g[size];
        }
    };
}
