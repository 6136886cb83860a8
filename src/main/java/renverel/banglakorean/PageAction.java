/*
 * Page record: fragment index, action label and title passed to changeStage.
 */
package renverel.banglakorean;

public class PageAction {
    public int index;
    public String action,title;
    public PageAction(int index,String action,String title){
        this.index = index;
        this.action = action;
        this.title = title;
    }

}
