package com.solviren.view.shop;

/**
 * The versions of the app. The index is what "curr_version" stores, so a first install reads 0
 * and starts as TRIAL. The rank orders licences: a paid version outranks the free and trial ones.
 */
public enum Version {
    TRIAL(1),
    FREE(0),
    NOADS(2),
    LIGHT(3),
    BUSINESS(4),
    DUMMY(-1);

    private final int rank;
    private int remainingDays;

    Version(int rank) {
        this.rank = rank;
    }

    /**
     * index must lie in 0..5, or values() throws ArrayIndexOutOfBoundsException.
     */
    public static Version getVersion(int index) {
        return values()[index];
    }

    /**
     * The ordinal is what gets stored. Reordering the constants, or inserting before the end,
     * makes stored indexes name other versions.
     */
    public int getIndex() {
        return ordinal();
    }

    /**
     * Any version outranks none, which is what the in-app check hands on when nothing was bought.
     */
    public boolean isGreater(Version version) {
        // Example: LIGHT(3) outranks NOADS(2); TRIAL(1) outranks FREE(0); DUMMY(-1) outranks none.
        return version == null || rank > version.rank;
    }

    /**
     * This is one field per constant, shared by every holder of that Version in the process.
     */
    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    /**
     * Ends in "left" only while days remain; callers test that ending.
     */
    public String getRemainingDays() {
        if (remainingDays > 0)
            return remainingDays + (remainingDays == 1 ? " day left" : " days left");
        return "Expired";
    }
}
