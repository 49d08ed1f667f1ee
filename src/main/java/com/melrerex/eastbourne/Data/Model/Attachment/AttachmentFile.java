/*
 * Carries one server file record between Android components as a Parcelable. writeToParcel
 * flattens the twelve fields into a Parcel, and CREATOR rebuilds an object through the protected
 * Parcel constructor, which must read them back in the same sequence. Apart from that pair, getUrl
 * is the only reader of any field; everything else arrives through setters.
 */
package com.melrerex.eastbourne.Data.Model.Attachment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file the server keeps for a request, key or parcel (a photo, a signature).
 */
public class AttachmentFile implements Parcelable {
    private String url;
    private String sized;
    private String added;
    private String name;
    private int id;
    private String expire;
    /**
     * size is an int while sized is text; each has its own slot in the parcel, so swapping the
     * readInt and readString calls for them would shift every later field.
     */
    private int size;
    private String detail;
    private String fileName;
    private int type;
    private String fileType;
    private String subject;

    public AttachmentFile() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them.
     */
    protected AttachmentFile(Parcel in) {
        url = in.readString();
        sized = in.readString();
        added = in.readString();
        name = in.readString();
        id = in.readInt();
        expire = in.readString();
        size = in.readInt();
        detail = in.readString();
        fileName = in.readString();
        type = in.readInt();
        fileType = in.readString();
        subject = in.readString();
    }

    /**
     * Strings and ints are interleaved here, so a reader that took them in any other order would
     * put values into the wrong fields or read the wrong type. writeString accepts null and
     * readString gives back null, so unset text fields survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(sized);
        dest.writeString(added);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeString(expire);
        dest.writeInt(size);
        dest.writeString(detail);
        dest.writeString(fileName);
        dest.writeInt(type);
        dest.writeString(fileType);
        dest.writeString(subject);
    }

    /**
     * Zero because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable machinery finds this public static final CREATOR field by its name when it
     * rebuilds objects from a Parcel.
     */
    public static final Creator<AttachmentFile> CREATOR = new Creator<AttachmentFile>() {
        @Override
        public AttachmentFile createFromParcel(Parcel in) {
            return new AttachmentFile(in);
        }

        @Override
        public AttachmentFile[] newArray(int size) {
            return new AttachmentFile[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSized(String sized) {
        this.sized = sized;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
