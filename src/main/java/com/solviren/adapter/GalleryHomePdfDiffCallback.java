package com.solviren.adapter;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.solviren.model.PdfVO;

import java.util.List;

/**
 * Compares the old and new PDF lists: a row is the same file when its path is the same, and
 * unchanged when its name is the same too.
 */
public class GalleryHomePdfDiffCallback extends DiffUtil.Callback {

    private final List<PdfVO> oldList;
    private final List<PdfVO> newList;

    public GalleryHomePdfDiffCallback(List<PdfVO> oldList, List<PdfVO> newList) {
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
        // The same path means the same row. Two null paths also match.
        return TextUtils.equals(oldList.get(oldItemPosition).getPhoto(), newList.get(newItemPosition).getPhoto());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the name is compared, so a file rewritten under the same path and name is reported
        // unchanged.
        return TextUtils.equals(oldList.get(oldItemPosition).getName(), newList.get(newItemPosition).getName());
    }
}
