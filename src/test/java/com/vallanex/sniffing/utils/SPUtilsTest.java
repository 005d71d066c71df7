/*
 * Checks the sniffing preferences helper: the audit switch read from a stored channel-and-version
 * list, the default search engine and a switch to another one, and the local version number.
 */
package com.vallanex.sniffing.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.vallanex.AppTestBase;
import com.vallanex.sniffing.bean.EngineData;

import org.junit.Test;

/** J79: the sniffing switches and search engines the browsers read. */
public class SPUtilsTest extends AppTestBase {
    @Test
    public void auditMatchesChannelAndVersion() {
        // With nothing stored, audit is off.
        assertFalse(SPUtils.isAudit());
        // Official with version 1.0 does not turn audit on; official with 999.99.99 does, even
        // when it is not the first pair in the list.
        SPUtils.putData("audit_state", "{\"cValue\":\"official%%%1.0,other%%%999.99.99\"}");
        assertFalse(SPUtils.isAudit());
        SPUtils.putData("audit_state", "{\"cValue\":\"x%%%1,official%%%999.99.99\"}");
        assertTrue(SPUtils.isAudit());
    }

    @Test
    public void searchEngineDefaultsAndChoice() {
        assertEquals("sg磁", SPUtils.getSearchEngineName());
        assertTrue(SPUtils.getSearchEngineUrl("cat").startsWith("https://m.sogou.com/web/searchList.jsp?s_from=pcsearch&keyword=%22cat%22"));
        // Three engines are built in, and choosing one by name changes the URL built for a
        // keyword.
        assertEquals(3, SPUtils.getEngineData().size());
        SPUtils.setSearchEngine(new EngineData("bd磁力", SPUtils.getEngineData().get("bd磁力")));
        assertEquals("https://m.baidu.com/s?wd=cat magnet xt urn btih&si=tieba.com", SPUtils.getSearchEngineUrl("cat"));
    }

    @Test
    public void threePartVersionNameGivesZero() {
        // A three-part version name such as 1.2.3 is expected to give 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";
        assertEquals(0d, SPUtils.getLocalVersionName(app), 0);
    }
}
