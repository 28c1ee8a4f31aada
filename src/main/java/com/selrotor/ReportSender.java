package com.selrotor;

import android.content.Context;

import com.selrotor.core.io.BaseRestrictedFolder;
import com.selrotor.core.io.IRestrictedFolder;
import com.selrotor.core.io.ObjRequestItem;
import com.selrotor.core.log.Logger;
import com.selrotor.core.security.SecureUtility;

import java.io.File;
import java.io.IOException;

final class ReportSender {

    private IRestrictedFolder<ObjRequestItem> folder;

    ReportSender(Context c, String host) throws IOException {
        folder = new BaseRestrictedFolder<>(new File(JobUtils.getBaseDir(c), SecureUtility.md5(host)), 0xa00000L);
    }

    final Boolean storeIfAbsent(String body, String ip) {
        boolean stored = false;
        decodeText("", 162, false, 29, 19).intern();
        if (!ip.contains(decodeText("", 178, true, 4, 4).intern())) {
            ObjRequestItem item = new ObjRequestItem(ip, body, System.currentTimeMillis() + 172800000L);
            decodeText("", 158, true, 19, 4).intern();
            if (folder.put(item) != null) {
                cursorHigh = (cursorLow + 53) % 128;
                stored = true;
            }
            Boolean result = stored;
            int next = cursorLow + 119;
            cursorHigh = next % 128;
            // Deliberate failure path taken when the cursor is even
            if (next % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return result;
        }
        int next = cursorLow + 5;
        cursorHigh = next % 128;
        if (next % 2 == 0) {
            int quotient = 66 / 0;
        }
        return false;
    }

    // Shifts each char, rotates the result by fm and reverses it unless keepOrder is set
    private static String decodeText(String p, int shift, boolean keepOrder, int m, int fm) {
        cursorLow = (cursorHigh + 123) % 128;
        char[] c = null;
        if (p != null) {
            c = p.toCharArray();
            cursorHigh = (cursorLow + 7) % 128;
        }
        char[] d = new char[m];
        for (int j = 0; j < m; j++) {
            cursorLow = (cursorHigh + 59) % 128;
            d[j] = (char) ((c[j] + shift) - shiftKey);
        }
        if (fm > 0) {
            char[] t = new char[m];
            System.arraycopy(d, 0, t, 0, m);
            System.arraycopy(t, 0, d, m - fm, fm);
            System.arraycopy(t, fm, d, 0, m - fm);
        }
        if (!keepOrder) {
            int next = cursorHigh + 121;
            cursorLow = next % 128;
            char[] dr = new char[m];
            int j = next % 2 != 0 ? 1 : 0;
            for (; j < m; j++) {
                cursorLow = (cursorHigh + 51) % 128;
                dr[j] = d[(m - j) - 1];
            }
            d = dr;
        }
        return new String(d);
    }

    static void initShiftKey() {
        shiftKey = 79 - 11;
    }

    private static int shiftKey;

    private static int cursorLow;

    private static int cursorHigh = 0x1;

    static {
        initShiftKey();
        new Logger();
        int next = cursorLow + 105;
        cursorHigh = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
