/*
 * Resolves data binding classes for this module's layouts and translates binding ids back to
 * names. getDataBinder consults INTERNAL_LAYOUT_ID_LOOKUP to decide whether a layout belongs to
 * this module. getLayoutId and convertBrIdToString read the two inner lookup tables, and
 * collectDependencies supplies the mappers of the libraries whose layouts are resolved elsewhere.
 * A null or 0 result means this mapper has nothing for the request.
 */
package com.vallanex.networkdisk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout resource ids to a positive internal index. SparseIntArray.get returns 0 for an
   * absent key, so 0 means the layout is not one of this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      // A tagged root view is a precondition for any registered layout. An untagged one fails fast
      // with a RuntimeException instead of returning null.
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array yields null before views[0] is read, which keeps the tag check below
    // from indexing into nothing.
    if(views == null || views.length == 0) {
      return null;
    }
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags map to 0 just as null ones do, and the Integer is unboxed only after the null
    // test.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0..39, since SparseArray.get gives null for absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four library mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.allenliu.versionchecklib.DataBinderMapperImpl());
    result.add(new com.vallanex.tools.DataBinderMapperImpl());
    result.add(new org.proninyaroslav.libretorrent.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Mirrors BR: each key is a BR constant and each value is its field name, 40 entries in all.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(40);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "advancedInfo");
      sKeys.put(2, "autoDownload");
      sKeys.put(3, "color");
      sKeys.put(4, "comments");
      sKeys.put(5, "detailError");
      sKeys.put(6, "dirName");
      sKeys.put(7, "dirPath");
      sKeys.put(8, "existsTagId");
      sKeys.put(9, "filter");
      sKeys.put(10, "ignoreFreeSpace");
      sKeys.put(11, "itemEventHandler");
      sKeys.put(12, "logDhtFilter");
      sKeys.put(13, "logPeerFilter");
      sKeys.put(14, "logPortmapFilter");
      sKeys.put(15, "logSessionFilter");
      sKeys.put(16, "logTorrentFilter");
      sKeys.put(17, "logging");
      sKeys.put(18, "metaInfo");
      sKeys.put(19, "model");
      sKeys.put(20, "name");
      sKeys.put(21, "notDownloadImmediately");
      sKeys.put(22, "pieceSizeIndex");
      sKeys.put(23, "prioritiesChanged");
      sKeys.put(24, "privateTorrent");
      sKeys.put(25, "regexFilter");
      sKeys.put(26, "savePath");
      sKeys.put(27, "seedPathName");
      sKeys.put(28, "sequentialDownload");
      sKeys.put(29, "skipFiles");
      sKeys.put(30, "startAfterAdd");
      sKeys.put(31, "startSeeding");
      sKeys.put(32, "storageFreeSpace");
      sKeys.put(33, "torrent");
      sKeys.put(34, "torrentInfo");
      sKeys.put(35, "trackerUrls");
      sKeys.put(36, "url");
      sKeys.put(37, "viewHolder");
      sKeys.put(38, "viewModel");
      sKeys.put(39, "webSeedUrls");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
