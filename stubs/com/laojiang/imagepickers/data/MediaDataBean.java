package com.laojiang.imagepickers.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the laojiang image picker's MediaDataBean (com.laojiang.imagepickers.data, not served by any
 * registry): one picked medium, returned in the picker's "ImageBeans" list.
 */
public class MediaDataBean implements Parcelable {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private final int type;
    private final String path;

    public MediaDataBean(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /** The media type: 0 image, 1 video. */
    public int getType() {
        return type;
    }

    /** The media file's path. */
    public String getMediaPath() {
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

    public static final Creator<MediaDataBean> CREATOR = new Creator<MediaDataBean>() {
        @Override
        public MediaDataBean createFromParcel(Parcel source) {
            return new MediaDataBean(source.readInt(), source.readString());
        }

        @Override
        public MediaDataBean[] newArray(int size) {
            return new MediaDataBean[size];
        }
    };
}
