/*
 * Serializable record of one captured photo and its companions: local paths for the image, a text
 * note and an audio clip, Drive and Dropbox file values, a date and a GPS string, plus flags
 * saying whether date, GPS and text are present. The cloud upload task reads the photo, text and
 * audio paths from it. All fields are set through the constructor or plain setters, with no
 * checks.
 */
package com.solviren.model;

import java.io.Serializable;

public class PhotoVO implements Serializable {

    /**
     * The name is not among the arguments and stays null until setName is called; the hasText
     * argument is stored in hasTextFile.
     */
    public PhotoVO(String photo, String textFile, String audioFile, String driveFile, String dropboxFile, String date,
            String gps, boolean hasDate, boolean hasGps, boolean hasText) {
        this.photo = photo;
        this.textFile = textFile;
        this.audioFile = audioFile;
        this.driveFile = driveFile;
        this.dropboxFile = dropboxFile;
        this.date = date;
        this.gps = gps;
        this.hasDate = hasDate;
        this.hasGps = hasGps;
        this.hasTextFile = hasText;
    }
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    private String textFile;

    public String getTextFile() {
        return textFile;
    }

    public void setTextFile(String textFile) {
        this.textFile = textFile;
    }

    private String audioFile;

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    private String driveFile;

    public String getDriveFile() {
        return driveFile;
    }

    public void setDriveFile(String driveFile) {
        this.driveFile = driveFile;
    }

    private String dropboxFile;

    /**
     * The constructor always overwrites this initial false with its hasText argument.
     */
    private boolean hasTextFile = false;

    public boolean isHasTextFile() {
        return hasTextFile;
    }

    public void setHasTextFile(boolean hasTextFile) {
        this.hasTextFile = hasTextFile;
    }

    public String getDropboxFile() {
        return dropboxFile;
    }

    public void setDropboxFile(String dropboxFile) {
        this.dropboxFile = dropboxFile;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String gps;

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    /**
     * The presence flags are taken as given; nothing ties hasDate or hasGps to whether the date or
     * gps strings are null or empty.
     */
    private boolean hasDate;

    public boolean isHasDate() {
        return hasDate;
    }

    public void setHasDate(boolean hasDate) {
        this.hasDate = hasDate;
    }


    private boolean hasGps;

    public boolean isHasGps() {
        return hasGps;
    }

    public void setHasGps(boolean hasGps) {
        this.hasGps = hasGps;
    }
}
