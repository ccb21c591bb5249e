/*
 * Carries one consent entry of nine string values that Gson maps to and from the JSON keys given
 * in each @SerializedName. The class has only plain getters and setters with no checks, so a key
 * missing from the JSON simply leaves its field null.
 */
package info.lanletec.fileutils;

import com.google.gson.annotations.SerializedName;

public class UtilsConsents {
    /**
     * Each SerializedName value equals its field name, and the annotation pins the JSON key, so
     * renaming a Java field does not change the key Gson reads or writes.
     */
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("fcmk")
    private String fcmk;
    @SerializedName("cnst")
    private String cnst;
    @SerializedName("what")
    private String what;
    @SerializedName("when")
    private String when;
    @SerializedName("chow")
    private String chow;
    @SerializedName("appn")
    private String appn;
    @SerializedName("appv")
    private String appv;
    @SerializedName("note")
    private String note;

    public String getAppn() {
        return appn;
    }

    public String getAppv() {
        return appv;
    }

    public String getChow() {
        return chow;
    }

    public String getCnst() {
        return cnst;
    }

    public String getFcmk() {
        return fcmk;
    }

    public String getNote() {
        return note;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWhat() {
        return what;
    }

    public String getWhen() {
        return when;
    }

    public void setAppn(String appn) {
        this.appn = appn;
    }

    public void setAppv(String appv) {
        this.appv = appv;
    }

    public void setChow(String chow) {
        this.chow = chow;
    }

    public void setCnst(String cnst) {
        this.cnst = cnst;
    }

    public void setFcmk(String fcmk) {
        this.fcmk = fcmk;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public void setWhen(String when) {
        this.when = when;
    }
}
