/*
 * Holds a bitmap with its file name and mimetype. It can be passed between Android components as a
 * Parcelable, or turned into a multipart upload part or a Base64 string. The parcel constructor
 * reads the fields in the order writeToParcel writes them: uri, bitmap, name, mimetype. The public
 * constructor leaves photoUri null, and a null Parcelable is written and read back as null.
 */
package com.melrerex.eastbourne.Data.Functional;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.eastbourne.Services.VolleyRequest.VolleyMultipartBuilder;
import com.melrerex.eastbourne.Utils.BitmapUtils;

import java.io.ByteArrayOutputStream;

public class PhotoModel implements Parcelable {
    private Uri photoUri;
    private Bitmap data;
    private String name;
    private String mimetype;


    /**
     * Field order must match writeToParcel exactly; reordering either side would hand values to
     * the wrong fields.
     */
    protected PhotoModel(Parcel in) {
        photoUri = in.readParcelable(Uri.class.getClassLoader());
        data = in.readParcelable(Bitmap.class.getClassLoader());
        name = in.readString();
        mimetype = in.readString();
    }


    public String getName() {
        return name;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getBase64Image() {
        return BitmapUtils.toBase64(data);
    }

    public Bitmap getData(){
        return data;
    }

    public PhotoModel(Bitmap data, String name, String mimetype) {
        this.data = data;
        this.name = name;
        this.mimetype = mimetype;
    }

    /**
     * Encodes the bitmap at quality 100 into memory and wraps the bytes with the name and
     * mimetype. A null mimetype or bitmap throws NullPointerException here.
     */
    public VolleyMultipartBuilder.MultipartFile createMultipartFile(){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bare type "image/jpeg" (as the callers pass it) selects JPEG; any other mimetype is
        // encoded as PNG.
        if(mimetype.equals("image/jpeg")){
            data.compress(Bitmap.CompressFormat.JPEG,100,stream);
        }else{
            data.compress(Bitmap.CompressFormat.PNG,100,stream);
        }

        return new VolleyMultipartBuilder.MultipartFile(name, stream.toByteArray() , mimetype);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photoUri, flags);
        dest.writeParcelable(data, flags);
        dest.writeString(name);
        dest.writeString(mimetype);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            return new PhotoModel(in);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
