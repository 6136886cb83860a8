/*
 * Runs a background thread that, while started, calls manipulate on the menu every 50 ms with a
 * count rising by 50 from 0. reset stops the steps and rewinds the count, and destroy ends the
 * loop.
 */
package renverel.banglakorean.custom_ui;

public class timer {
    Thread thread;
    int count = 0;
    boolean start = false;
    boolean destroy = false;
    horizontal_menu menu;

    public timer(final horizontal_menu menu) {
        this.menu = menu;

        Runnable r = new Runnable() {

            @Override
            public void run() {

                while (!destroy) {
                    if (start) {
                        menu.manipulate(count);
                        count += 50;
                    }
                    // wait needs the monitor of the object it waits on, here the Runnable itself,
                    // and it serves as a 50 ms pause.
                    synchronized (this) {

                        try {
                            wait(50);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };

        thread = new Thread(r);
        thread.start();

    }

    public void start() {
        start = true;
    }

    public void pause() {
        start = false;
    }

    public void reset() {
        start = false;
        count = 0;
    }

    public void destroy() {
        destroy = true;

    }
}
