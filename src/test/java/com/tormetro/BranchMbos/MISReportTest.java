package com.tormetro.BranchMbos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tormetro.Common.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the MIS report tests share: the MIS menu after login, and the rows a list shows. */
public abstract class MISReportTest extends BackOfficeTest {

    /** The MIS menu as its home tile opens it, with the app names the splash and the rights and dates the login leave. */
    static MISReportMenu misMenu() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.TranStartDt = "01/12/2026";
        Constants.TranEndDt = "15/12/2026";
        Constants.ConStartDt = "01/04/2026";
        Constants.IsExcelEnabled = false;
        Constants.appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        Constants.appPackage = RuntimeEnvironment.getApplication().getPackageName();
        return Robolectric.buildActivity(MISReportMenu.class).setup().get();
    }

    /** Waits until the list has its adapter with rows, and returns every row's texts, one row a line. */
    static String rows(ListView list) {
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(screenText(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
        }
        return sb.toString();
    }

    /** The share chooser the download of an exported report opens. */
    static Intent waitForShare() {
        Intent[] next = new Intent[1];
        waitFor("the share chooser", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return next[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
