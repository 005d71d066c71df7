/*
 * Describes one file inside a torrent by name, byte size and position, plus a checked flag.
 */
package com.vallanex.networkdisk.model;

/** 种子中的一个文件 */
public class TorrentData {
    private String name;
    private long size;
    /**
     * Stored as given; nothing here checks its range.
     */
    private int position;
    /**
     * Starts true, so every file built by either constructor is selected until setbCheck(false)
     * clears it.
     */
    private boolean bCheck = true;

    public TorrentData() {
    }

    public TorrentData(String name, long size, int position) {
        this.name = name;
        this.size = size;
        this.position = position;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isbCheck() { return bCheck; }
    public void setbCheck(boolean bCheck) { this.bCheck = bCheck; }
}
