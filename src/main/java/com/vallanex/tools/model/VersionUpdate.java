package com.vallanex.tools.model;

import com.vallanex.tools.WpUpdate;

/**
 * 版本更新信息（与 WpUpdate 同一数据）
 */
public class VersionUpdate extends WpUpdate {
}
