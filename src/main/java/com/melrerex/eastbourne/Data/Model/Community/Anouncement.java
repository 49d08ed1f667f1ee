/*
 * Holds one announcement. The constructor fixes the id, and subject, detail and date stay null
 * until parseJson copies them from a JSON object. The date keeps its raw text until a formatted
 * copy is asked for.
 */
package com.melrerex.eastbourne.Data.Model.Community;

import com.melrerex.eastbourne.Utils.DateUtils;
import com.melrerex.eastbourne.Utils.JsonUtils;

import org.json.JSONObject;

public class Anouncement  {

    private int id;

    private String subject;
    private String date;
    private String detail;

    public Anouncement(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    /**
     * Reads the stored date as yyyy-MM-dd and rewrites it in toFormat, so "2020-03-05" with the
     * default pattern becomes "05/03/2020".
     */
    public String getDateParseWithFormat(String toFormat) {
        return DateUtils.getDateString(DateUtils.parseDate(date,"yyyy-MM-dd"),toFormat);
    }

    public String getDateParseWithFormat() {
        return getDateParseWithFormat("dd/MM/yyyy");
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Overwrites the three text fields and leaves id unchanged.
     */
    public static void parseJson(Anouncement anouncement, JSONObject jsonObject){
        anouncement.subject = JsonUtils.getNullableString("subject",jsonObject);
        anouncement.detail = JsonUtils.getNullableString("detail",jsonObject);
        anouncement.date = JsonUtils.getNullableString("date",jsonObject);
    }
}
