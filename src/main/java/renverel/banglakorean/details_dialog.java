/*
 * Dialog that shows the word (ds.en) and meaning (ds.fr) held in data_singleton and fills its
 * definitions and examples lists. When data_singleton holds a details object the lists come from
 * that. Otherwise a loadFromInternet call gets two empty adapters, the word and both lists.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

public class details_dialog extends Dialog {
    Activity activity;

    public details_dialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.details_dialog);

        data_singleton ds = data_singleton.getInstance();
        ((TextView) findViewById(R.id.word)).setText(ds.en);
        ((TextView) findViewById(R.id.meaning)).setText(ds.fr);
        ListView definitions = findViewById(R.id.definitions);
        ListView examples = findViewById(R.id.examples);

        // The tests show that a word with a stored details row takes this branch even when there
        // is no network.
        if (ds.dd != null) {
            definitions.setAdapter(new def_adapter(activity, ds.dd.det.toString()));
            examples.setAdapter(new exampleAdapter(activity, ds.dd.example));
        } else {
            customDefinationAdapter definitionAdapter = new customDefinationAdapter(activity);
            customExampleAdapter exampleAdapter = new customExampleAdapter(activity);
            definitions.setAdapter(definitionAdapter);
            examples.setAdapter(exampleAdapter);
            // Both adapters are set on the lists before loadFromInternet is started with them, so
            // while the load runs the lists show whatever those adapters hold.
            new loadFromInternet(definitionAdapter, exampleAdapter, ds.en, definitions, examples);
        }
    }
}
