/*
 * Checks the word dialog opened from the Languages category in three cases: a word with a stored
 * details row, a word whose details come from an HTTP stub run in a separate JVM, and both words
 * with no active network. The rows helper reads the text each list's adapter produces, so the
 * checks do not depend on which rows the ListView has laid out.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class DetailsDialogTest {

    /**
     * Each call starts a fresh process through AppDriver before opening the category and tapping
     * the word.
     */
    Dialog open(String word) throws Exception {
        AppDriver.start();
        return AppDriver.tapWord(AppDriver.openCategory("Languages"), word);
    }

    /** The text of each row that a list's adapter makes. */
    static String rows(Dialog dialog, int list) {
        ListView view = (ListView) dialog.findViewById(list);
        ListAdapter adapter = view.getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position. Only the
            // visible TextViews among the four ids are taken, each followed by a newline, so
            // hidden fields add nothing.
            View row = adapter.getView(i, null, view);
            for (int id : new int[]{R.id.title, R.id.def, R.id.example, R.id.example_row}) {
                TextView t = (TextView) row.findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) text.append(t.getText()).append('\n');
            }
        }
        return text.toString();
    }

    @Test
    public void wordWithADetailsRowShowsItsDefinitionsAndExamples() throws Exception {
        // korean has a stored details row, so the dialog fills both lists from it.
        Dialog dialog = open("korean");
        assertEquals("noun\nThe language spoken in North and South Korea.\nThe menu was in Korean.\n", rows(dialog, R.id.definitions));
        assertEquals("Korean is written in Hangul.\nHe is learning Korean at night school.\n", rows(dialog, R.id.examples));
    }

    @Test
    public void wordWithoutOneShowsWhatTheServiceReturns() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port. The socket closes at once so that the
        // stub can take that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The stub is a single-file Java program run by the test JVM's own java binary, with its
        // output written to target/details-api.log.
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/details-api/DetailsApi.java", "" + port)
                .redirectErrorStream(true).redirectOutput(new File("target/details-api.log")).start();
        try {
            // Tries to connect every 100 ms, up to 200 times, so that no request is sent before
            // the stub is listening.
            for (int i = 0; i < 200; i++) {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            // These JDK properties send plain HTTP requests that use the default proxy settings to
            // the stub rather than the real service.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + port);
            Dialog dialog = open("japanese");
            ListView examples = (ListView) dialog.findViewById(R.id.examples);
            // The results arrive after the dialog opens. This loop polls for up to 100 rounds,
            // sleeping and idling the looper each time, until the examples adapter has rows.
            for (int i = 0; i < 100 && examples.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                AppDriver.idle(50);
            }
            assertEquals("noun\nThe language spoken in Japan.\nThe sign was in Japanese.\n", rows(dialog, R.id.definitions));
            assertEquals("Japanese is written with kanji and kana.\nShe reads Japanese novels.\n", rows(dialog, R.id.examples));
            // Checks that the ListView's own count has caught up with its adapter's count.
            assertEquals(examples.getAdapter().getCount(), examples.getCount());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            stub.destroy();
        }
    }

    @Test
    public void withoutANetworkItAsksForOneUnlessTheWordHasADetailsRow() throws Exception {
        // With no active network info, the app sees no connection for the rest of this test.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // korean still opens offline and is closed again, which leaves the Languages list on
        // screen for the japanese tap.
        open("korean").dismiss();
        Dialog dialog = AppDriver.tapWord((ListView) AppDriver.page().getView().findViewById(R.id.list), "japanese");
        assertEquals("japanese", ((TextView) dialog.findViewById(R.id.word)).getText().toString());
        // With no details row and no network, each list holds a single message row, which the
        // count check below confirms.
        assertEquals("Need Internet Connection\n", rows(dialog, R.id.definitions));
        assertEquals("Need Internet Connection\n", rows(dialog, R.id.examples));
        assertTrue(((ListView) dialog.findViewById(R.id.examples)).getCount() == 1);
        dialog.dismiss();

        // a details row with no definitions and no synonyms still shows its examples and details
        data_singleton.getInstance().db.mDb.execSQL("INSERT INTO details_fr1 VALUES (?, ?)", new Object[]{"japanese",
                "জাপানি|_|['Japanese has three scripts.','She reads Japanese.']|_|{}|_|{'noun': [{'def': 'The language of Japan.', 'example': 'The sign was in Japanese.','synonym': ''}]}|_|"});
        // The inserted row now exists for japanese, so this tap shows its definition and examples
        // even with no network.
        dialog = AppDriver.tapWord((ListView) AppDriver.page().getView().findViewById(R.id.list), "japanese");
        assertEquals("noun\nThe language of Japan.\nThe sign was in Japanese.\n", rows(dialog, R.id.definitions));
        assertEquals("Japanese has three scripts.\nShe reads Japanese.\n", rows(dialog, R.id.examples));
    }
}
