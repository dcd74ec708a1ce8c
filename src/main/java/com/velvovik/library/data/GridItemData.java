/*
 * Holds one grid cell's state: a storage path and a checked flag, both set by the constructor and
 * changeable through setters.
 */
package com.velvovik.library.data;

public class GridItemData {
    private String mSdCardPath ="";
    private boolean isChecked=false;

    /**
     * The path argument overwrites the field's initial value, so passing null makes getSdCardPath
     * return null.
     */
    public GridItemData(String sdCardPath,boolean isChecked) {
        this.mSdCardPath = sdCardPath;
        this.isChecked=isChecked;
    }

    public String getSdCardPath() {
        return mSdCardPath;
    }
    public boolean isChecked() {
        return isChecked;
    }


    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setSdCardPath(String mSdCardPath) {
        this.mSdCardPath = mSdCardPath;
    }
}
