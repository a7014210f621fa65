package com.solviren.adapter;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.solviren.model.PhotoVO;

import java.util.List;

/**
 * Compares the old and new photo lists of the gallery: a row is the same photo when its path is
 * the same, and unchanged when its notes, date and GPS are the same too.
 */
public class GalleryHomeDiffCallback extends DiffUtil.Callback {

    private final List<PhotoVO> oldList;
    private final List<PhotoVO> newList;

    public GalleryHomeDiffCallback(List<PhotoVO> oldList, List<PhotoVO> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null paths as equal, so rows without a path match each
        // other.
        return TextUtils.equals(oldList.get(oldItemPosition).getPhoto(), newList.get(newItemPosition).getPhoto());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PhotoVO o = oldList.get(oldItemPosition);
        PhotoVO n = newList.get(newItemPosition);
        // Any difference here makes DiffUtil report a change and redraw the row. Fields not listed
        // never trigger a redraw.
        return TextUtils.equals(o.getTextFile(), n.getTextFile())
                && TextUtils.equals(o.getAudioFile(), n.getAudioFile())
                && TextUtils.equals(o.getDate(), n.getDate())
                && TextUtils.equals(o.getGps(), n.getGps())
                && o.isHasDate() == n.isHasDate()
                && o.isHasGps() == n.isHasGps();
    }
}
