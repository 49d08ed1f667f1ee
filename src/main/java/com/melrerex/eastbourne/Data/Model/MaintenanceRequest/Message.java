/*
 * Holds one maintenance-request comment as string fields with getters and setters. It also keeps a
 * single class-wide list that every caller of the static accessors shares.
 */
package com.melrerex.eastbourne.Data.Model.MaintenanceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a maintenance request. The static list holds the thread last loaded, which
 * MessageMaintenanceAdapter reads. State "2" marks a deleted comment.
 */
public class Message {
    /**
     * Starts empty, so getMessages returns an empty list rather than null before any thread is
     * set.
     */
    private static List<Message> messages = new ArrayList<>();

    private String id;
    /**
     * The state is text, so checks against "2" must compare strings, not numbers.
     */
    private String state;
    private String comment;
    private String time;
    private String writer;
    private String requestId;
    private String writerName;

    public Message() {
    }

    /**
     * Stores the passed list itself rather than a copy, so later changes to that list show through
     * getMessages and every reader sees the most recent thread.
     */
    public static void setMessages(ArrayList<Message> messages) {
        Message.messages = messages;
    }

    /**
     * Returns the shared list itself, so a caller that changes it changes what every other reader
     * sees.
     */
    public static List<Message> getMessages() {
        return messages;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getComment() {
        return comment;
    }

    public String getTime() {
        return time;
    }

    public String getWriter() {
        return writer;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getWriterName() {
        return writerName;
    }
}
