/*
 * Mutable bean for one download task row, filled by DlTaskHelper.query and written by insert and
 * update. Both defaults start at 1, so a new object counts as an unfinished ordinary file task
 * until it is set otherwise.
 */
package com.vallanex.networkdisk.model;

/**
 * 下载任务（bt_download_task 一行）。
 * taskType: 1 普通文件, 2 m3u8；status: 1 未完成, 2 已完成。
 * m3u8 任务的 fileSize/downSize 记的是分片数，普通文件记的是字节数。
 */
public class AddTaskInfo {
    /**
     * 0 until DlTaskHelper.insert stores the row id here.
     */
    private int id;
    /**
     * DlTaskHelper.updateTaskIdToZero resets this to 0 in the table.
     */
    private long taskId;
    private String url;
    private String fileName;
    private String filePath;
    /**
     * Progress is downSize over fileSize in either unit: 30 of 120 segments is 25 percent.
     */
    private long fileSize;
    private long downSize;
    private int taskType = 1;
    private int status = 1;
    /**
     * Stored as text, exactly as given.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
