/*
 * Plain holder for one bt_download_record row. Unlike AddTaskInfo, size and end time are strings,
 * matching TEXT columns, so no arithmetic is done on them here.
 */
package com.vallanex.networkdisk.model;

/** bt_download_record 表的一行 */
public class RecordInfo {
    private int id;
    private String fileName;
    /**
     * Maps to the file_url column.
     */
    private String fileUrl;
    private String fileSize;
    private String endTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
