/*
 * Serializable value holder for one entry that carries a display name, a photo path and the file
 * values for Drive and Dropbox; every field has a plain getter and setter, and nothing is
 * validated.
 */
package com.solviren.model;

import java.io.Serializable;

public class PdfVO implements Serializable {

    /**
     * Arguments arrive photo first, then name, which is not the field order, so positional calls
     * must follow this signature.
     */
    public PdfVO(String photo, String name, String driveFile, String dropboxFile){
        this.photo = photo;
        this.name = name;
        this.driveFile = driveFile;
        this.dropboxFile = dropboxFile;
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

    private String driveFile;

    public String getDriveFile() {
        return driveFile;
    }

    public void setDriveFile(String driveFile) {
        this.driveFile = driveFile;
    }

    private String dropboxFile;

    public String getDropboxFile() {
        return dropboxFile;
    }

    public void setDropboxFile(String dropboxFile) {
        this.dropboxFile = dropboxFile;
    }


}
