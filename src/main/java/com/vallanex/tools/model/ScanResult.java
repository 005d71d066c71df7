/*
 * Immutable record of one found file: its name, the directory that holds it, and its creation
 * time, kept as whatever string the caller passes.
 */
package com.vallanex.tools.model;

/**
 * 扫描到的种子文件
 */
public class ScanResult {
    private String fileName;
    private String filePath;    //所在目录
    private String createTime;

    public ScanResult(String fileName, String filePath, String createTime) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.createTime = createTime;
    }

    public String getFileName() { return fileName; }
    public String getFilePath() { return filePath; }
    public String getCreateTime() { return createTime; }
}
