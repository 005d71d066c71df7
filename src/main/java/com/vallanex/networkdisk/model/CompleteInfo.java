/*
 * Plain holder for one bt_download_complete row. Size and end time are kept as text to match the
 * TEXT columns.
 */
package com.vallanex.networkdisk.model;

/** bt_download_complete 表的一行 */
public class CompleteInfo {
    private int id;
    private String fileName;
    private String fileSize;
    private String endTime;
    /**
     * Matches addtask_id, the id of the bt_download_task row this record belongs to.
     */
    private int addTaskId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getAddTaskId() { return addTaskId; }
    public void setAddTaskId(int addTaskId) { this.addTaskId = addTaskId; }
}
