/*
 * Read-only view of an attachment: its link, title, subtitle and file type.
 */
package com.melrerex.eastbourne.Data.Model.Attachment;

public interface AttachmentInterface {
    public String getLink();
    public String getAttachmentTitle();
    public String getSubTitle();
    public String getFileType();
}
