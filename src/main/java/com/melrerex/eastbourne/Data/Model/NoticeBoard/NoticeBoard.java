/*
 * Holds one notice board entry: subject, detail, date string, sender and recipient text, an
 * attachment string, and numeric type, status, building and pause values. It is filled through
 * setters and passed between Android components as a Parcelable. getNoticeDateString formats the
 * stored date through DateUtils. The Parcel constructor and writeToParcel share one fixed field
 * order.
 */
package com.melrerex.eastbourne.Data.Model.NoticeBoard;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class NoticeBoard implements Parcelable {

    private int id;
    private int type;
    private int status;
    private int building;
    private int pause;
    private String subject;
    private String detail;
    private String date;
    private String attachment;
    private String from;
    private String to;

    /**
     * Starts as an empty list, so getFileAttachments returns a list rather than null until
     * setFileAttachments replaces it. The setter stores the caller's list reference as given.
     */
    private ArrayList<NoticeFileAttachment> fileAttachments = new ArrayList<>();

    public NoticeBoard() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBuilding(int building) {
        this.building = building;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDetail() {
        return detail;
    }
    /**
     * Parses the date field with the one-argument DateUtils.parseDate and returns an empty string
     * when that yields null, so callers get text either way.
     */
    public String getNoticeDateString(){
        Date date = DateUtils.parseDate(this.date);
        if(date != null){
            return DateUtils.getDateString(date);
        }
        return "";
    }

    public ArrayList<NoticeFileAttachment> getFileAttachments() {
        return fileAttachments;
    }

    public void setFileAttachments(ArrayList<NoticeFileAttachment> fileAttachments) {
        this.fileAttachments = fileAttachments;
    }

    /**
     * Reads in the order writeToParcel writes: the ints id and building, then the five strings
     * from, to, subject, detail and date, then the ints type, status and pause, and attachment
     * last. Changing one side alone misaligns every later field.
     */
    protected NoticeBoard(Parcel in) {
        id = in.readInt();
        building = in.readInt();
        from = in.readString();
        to = in.readString();
        subject = in.readString();
        detail = in.readString();
        date = in.readString();
        type = in.readInt();
        status = in.readInt();
        pause = in.readInt();
        attachment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(building);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(subject);
        dest.writeString(detail);
        dest.writeString(date);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(pause);
        dest.writeString(attachment);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<NoticeBoard> CREATOR = new Creator<NoticeBoard>() {
        @Override
        public NoticeBoard createFromParcel(Parcel in) {
            return new NoticeBoard(in);
        }

        @Override
        public NoticeBoard[] newArray(int size) {
            return new NoticeBoard[size];
        }
    };
}
