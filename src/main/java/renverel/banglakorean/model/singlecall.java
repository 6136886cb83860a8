/*
 * Groups a dictionary entry with a position and an integer mode, set together by the
 * three-argument constructor.
 */
package renverel.banglakorean.model;

public class singlecall {

    public DictionaryListModel dlm;
    public int mode;
    public int position;


    public singlecall() {

    }

    public singlecall(int position, int mode, DictionaryListModel dlm) {
        this.position = position;
        this.dlm = dlm;
        this.mode = mode;
    }

}
