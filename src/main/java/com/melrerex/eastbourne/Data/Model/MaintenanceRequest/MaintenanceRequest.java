/*
 * Carries one maintenance request between screens. Setters fill it field by field, the two lists
 * grow through their own methods, and Parcelable lets Android pack it into a Parcel and rebuild it
 * through CREATOR. writeToParcel and the Parcel constructor must use the same fields in the same
 * order, since a Parcel stores no field names. Two dates sit side by side: the raw date string,
 * which getDate parses, and tempDate, which getDateString and getTitle format.
 */
package com.melrerex.eastbourne.Data.Model.MaintenanceRequest;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaintenanceRequest implements Parcelable{
    private int id;
    private int serviceId;
    private int status;
    private String statusText;
    private String service;
    private String date;
    private String detail;

    /**
     * Boxed so it can be absent; the Parcel code marks it with a presence byte.
     */
    private Integer caseNo;

    /**
     * Both lists start empty, so adding works before any setter runs.
     */
    private List<PhotoModel> photoList = new ArrayList<>();
    private List<AttachmentFile> files = new ArrayList<>();

    private Date tempDate;

    public MaintenanceRequest() {

    }


    public void setId(int id) {
        this.id = id;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setCaseNo(Integer caseNo) {
        this.caseNo = caseNo;
    }

    public void setTempDate(Date tempDate) {
        this.tempDate = tempDate;
    }

    /**
     * Parses the string on every call with DateUtils' default pattern; it neither reads nor
     * updates tempDate.
     */
    public Date getDate(){
        return DateUtils.parseDate(this.date);
    }

    public String getDateString(){
        return DateUtils.getDateString(tempDate);
    }

    public Date getTempDate() {
        return tempDate;
    }

    /**
     * Joins the formatted tempDate and the service name with " - ". If tempDate formats as
     * 05/03/2020 and the service is "Plumbing", the result is "05/03/2020 - Plumbing".
     */
    public String getTitle(){
        return DateUtils.getDateString(tempDate) + " - " + service;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getService() {
        return service;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here too.
     */
    public void setPhotoList(List<PhotoModel> photoList) {
        this.photoList = photoList;
    }

    public List<PhotoModel> getPhotoList() {
        return photoList;
    }

    public void addAttachmentFiles(AttachmentFile file){
        files.add(file);
    }

    public List<AttachmentFile> getFiles() {
        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.serviceId);
        dest.writeString(this.service);
        dest.writeInt(this.status);
        dest.writeString(this.statusText);
        dest.writeString(this.date);
        dest.writeString(this.detail);
        // One byte tells the reader whether an int follows: 0 for null, or 1 followed by the
        // value.
        if (this.caseNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.caseNo);
        }
        // Each item is written by its own writeToParcel; the reader rebuilds the items with
        // PhotoModel.CREATOR and AttachmentFile.CREATOR.
        dest.writeTypedList(this.photoList);
        dest.writeTypedList(this.files);
        // -1 marks a missing date
        dest.writeLong(this.tempDate != null ? this.tempDate.getTime() : -1);
    }


    public static final Parcelable.Creator<MaintenanceRequest> CREATOR = new Parcelable.Creator<MaintenanceRequest>() {
        @Override
        public MaintenanceRequest createFromParcel(Parcel source) {
            return new MaintenanceRequest(source);
        }

        @Override
        public MaintenanceRequest[] newArray(int size) {
            return new MaintenanceRequest[size];
        }
    };

    /**
     * Reads back in exactly the order writeToParcel wrote; moving one read shifts every later
     * value into the wrong field.
     */
    protected MaintenanceRequest(Parcel in) {
        this.id = in.readInt();
        this.serviceId = in.readInt();
        this.service = in.readString();
        this.status = in.readInt();
        this.statusText = in.readString();
        this.date = in.readString();
        this.detail = in.readString();
        if (in.readByte() == 0) {
            this.caseNo = null;
        } else {
            this.caseNo = in.readInt();
        }
        this.photoList = in.createTypedArrayList(PhotoModel.CREATOR);
        this.files = in.createTypedArrayList(AttachmentFile.CREATOR);
        // Undoes the -1 marker; any other value is taken as milliseconds since the epoch.
        long tmpTempDate = in.readLong();
        this.tempDate = tmpTempDate != -1 ? new Date(tmpTempDate) : null;
    }
}
