package com.solviren.model;

/**
 * One row of the folder picker: a file or folder name and whether it is a folder.
 */
public class FilePojo {

    private String name;
    /**
     * This is true for folder rows, including the ".." row FolderPicker adds for the parent.
     */
    private boolean folder;

    public FilePojo(String name, boolean folder) {
        this.name = name;
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }
}
