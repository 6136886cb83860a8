/*
 * Holds shared app state in one instance created eagerly: the main activity, UI references,
 * dictionary and category selections, and word detail strings. changeStage handles page changes.
 * It sets the title, builds a fragment transaction with an animation that depends on direction,
 * shows the banner, swaps the fragment in details_fragment_container, commits, toggles the
 * horizontal menu and records the new page. activity and title must be set before changeStage is
 * called, because it uses both without checks.
 */
package renverel.banglakorean;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import renverel.banglakorean.fragments.category;
import renverel.banglakorean.fragments.category_details;
import renverel.banglakorean.fragments.database_copy;
import renverel.banglakorean.fragments.dictionary;
import renverel.banglakorean.fragments.other_app;
import renverel.banglakorean.model.DictionaryDetails;

public class data_singleton {
    NavigationView navigationView;
    /**
     * Built when the class loads, and getInstance always returns this object; the private
     * constructor blocks other instances.
     */
    private static data_singleton data_singleton = new data_singleton();
    public MainActivity activity;
    public String en, fr;
    public Boolean fr_keyboard = true;

    public int dic_mode = 1;
    public int dic_current = -1;
    public String dic_search = "";
    public EditText dictionary_search;

    public String daily = null;

    public int gre_current = 0;
    public String gre_search = "";


    public int fav_current = -1;

    public int category_current = -1;
    public String gre_word = "";
    public String gre_example = "";
    public String gre_example_details = "";
    public String gre_defination = "";
    public String gre_details = "";
    public String gre_def = "";

    public customAdapter ca;
    public DictionaryDetails dd;
    public db db;
    public boolean db_instance = false;
    public String copy_error = "";
    public String details;
    public String prn;
    public boolean pref_Stage = false;
    public String category_name = "Airport & Planes";
    public String story_name = "";

    TextView title;
    DrawerLayout drawer;
    save_recent save_recent;
    public PageAction currentPage;

    private data_singleton() {}

    /**
     * stage picks the fragment through the fragment_list constants, pos picks the animation
     * through animType, and pageDetails is only stored in currentPage.
     */
    public void changeStage(int stage,String pageDetails,String pageTitle,int pos){
        if(fragment_list.copy==stage){
            Log.d("copypage","change-copy");
        }else if(stage==fragment_list.dictionary){
            Log.d("copypage","change-dic");
        }
        title.setText(pageTitle);
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Forward uses enter/exit for the new page and the pop pairs for back navigation, while
        // backward swaps the pairs so the motion runs the other way; any other pos keeps the
        // default transition.
        if(pos==animType.forward){
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,  R.anim.pop_enter, R.anim.pop_exit);
        }else if(pos == animType.backward) {
            fragmentTransaction.setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.enter, R.anim.exit);
        }
        // The banner is shown for every stage except dictionary, and this method never hides it.
        if(stage!=fragment_list.dictionary){
            activity.showBanner();
        }
        // A stage that matches no case still commits an empty transaction, and the title and
        // currentPage still change.
        switch (stage) {
            case fragment_list.dictionary:
                fragmentTransaction.replace(R.id.details_fragment_container, new dictionary());
                break;
            case fragment_list.copy:
                fragmentTransaction.replace(R.id.details_fragment_container,  new database_copy());
                break;
            case fragment_list.category:
                fragmentTransaction.replace(R.id.details_fragment_container, new category());
                break;
            case fragment_list.category_details: fragmentTransaction.replace(R.id.details_fragment_container, new category_details());
                break;
            case fragment_list.other_app: fragmentTransaction.replace(R.id.details_fragment_container, new other_app());
                break;
        }
        // Unlike commit, this does not throw after the activity has saved its state, but the
        // change may be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // The horizontal menu is hidden only on the copy page and shown on every other page.
        if(fragment_list.copy==stage){
            activity.horizontalMenu.setVisibility(View.GONE);
        }else{
            activity.horizontalMenu.setVisibility(View.VISIBLE);
        }
        // Records the stage, details and title of the page just shown.
        currentPage=new PageAction(stage,pageDetails,pageTitle);
    }
    public static data_singleton getInstance() {
        return data_singleton;
    }
}
