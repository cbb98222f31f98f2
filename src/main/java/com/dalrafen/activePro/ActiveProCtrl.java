/*
 * Shows a project item on screen for a limited time, then shows a default item again. DoPlay
 * starts a worker thread that puts the item and its parent property into updateUI's work info and
 * calls UpdateWeb. The thread then blocks in a countdown of getInteractTime seconds. Further
 * DoPlay calls only restart that countdown. When it ends, or setStop is called, TimeOver clears
 * active and restores the default item. Init must be called before DoPlay, because the worker uses
 * updateUI.
 */
package com.dalrafen.activePro;

import com.talrevan.UpdateUI;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;

import java.util.List;

public class ActiveProCtrl {

    static ActiveProCtrl instance;
    /**
     * Set true when the worker starts and false when its countdown ends or is stopped. It is read
     * through getActive.
     */
    boolean active = false;
    UpdateUI updateUI;
    DoPlayThread doPlayThread;
    ProjectItem defaultProjectItem;

    private ActiveProCtrl() {

    }

    public static ActiveProCtrl getInstace() {
        if (instance == null)
            instance = new ActiveProCtrl();
        return instance;
    }

    /**
     * A null item is ignored. While a worker is alive, this call only resets its elapsed count to
     * 0; the running worker keeps showing the item it started with.
     */
    public void DoPlay(ProjectItem item) {
        if (item != null) {
            if (doPlayThread != null && doPlayThread.isAlive())
                doPlayThread.reCount();
            else {
                doPlayThread = new DoPlayThread(this, item);
                doPlayThread.start();
            }
        }
    }

    public void Init(UpdateUI updateUIInterface) {
        updateUI = updateUIInterface;
    }

    /**
     * Needs Init to have been called first, or this throws. Without a default item the screen is
     * left as it is.
     */
    public void TimeOver() {
        // Clearing the reference here makes the next DoPlay start a new thread instead of trying
        // to reset a finished one.
        doPlayThread = null;
        if (defaultProjectItem == null)
            return;
        // The parent property is restored along with the item, so the web view sees a consistent
        // property and item pair.
        ProjectProperty property = defaultProjectItem.getParent();
        updateUI.getWorkInfo().setProjectProperty(property);
        updateUI.getWorkInfo().setProjectItem(defaultProjectItem);
        updateUI.UpdateWeb();
    }

    public boolean getActive() {
        return active;
    }

    public void setDefaultItem(ProjectItem projectItem) {
        defaultProjectItem = projectItem;
    }

    /**
     * Stopping the worker also runs its TimeOver, so the default item is shown at once, on the
     * calling thread.
     */
    public void setStop() {
        if (doPlayThread != null)
            doPlayThread.setStop();
        doPlayThread = null;
    }

    /**
     * Runs the display step and the countdown on its own thread so that DoPlay returns
     * immediately. It is also the listener that CheckTime notifies when the countdown ends.
     */
    class DoPlayThread extends Thread implements IFinishListener {

        Thread mThread;
        CheckTime checkTime;
        ActiveProCtrl ctrl;
        List activeList;
        ProjectItem item;

        public DoPlayThread(ActiveProCtrl ctrl, ProjectItem item) {
            super();
            this.ctrl = ctrl;
            // Kept so setStop can interrupt this thread once and then forget it.
            this.mThread = this;
            this.item = item;
        }

        /**
         * Called by CheckTime on the worker thread when the countdown ends, or by setStop on the
         * caller's thread.
         */
        @Override
        public void TimeOver() {
            ctrl.active = false;
            checkTime = null;
            ctrl.TimeOver();
        }

        /**
         * Does nothing if run() has not yet created checkTime.
         */
        public void reCount() {
            if (checkTime != null)
                checkTime.reCount();
        }

        @Override
        public void run() {
            try {
                ctrl.active = true;

                updateUI.getWorkInfo().setProjectProperty(item.getParent());
                updateUI.getWorkInfo().setProjectItem(item);
                updateUI.UpdateWeb();

                // The interval is read from the item's parent. With getInteractTime() returning 30
                // and no reCount, TimeOver fires after about 30 seconds. startWork blocks this
                // thread until then.
                checkTime = new CheckTime(this, item.getParent()
                        .getInteractTime());
                checkTime.startWork();

            } catch (Exception e) {
                e.printStackTrace();
                // A failure before the countdown ended still shows the default item again.
                if (ctrl.active)
                    TimeOver();
            }
        }

        /**
         * Before run() has created checkTime, the interrupt alone ends the countdown.
         */
        public void setStop() {
            // Swapping mThread to null first means that a repeated setStop does not interrupt the
            // thread again.
            Thread tmp = mThread;
            mThread = null;
            if (tmp != null)
                tmp.interrupt();
            if (checkTime != null)
                checkTime.setstop();
            // Runs even if the countdown already ended, so the default item is always restored
            // after a stop.
            TimeOver();
        }

        /**
         * Polls once per second. The interval is in seconds. reCount resets the elapsed count to
         * 0. An interrupt, sent only by setStop, ends it.
         */
        class CheckTime {
            IFinishListener listener;
            /**
             * Volatile because reCount writes it from the DoPlay caller's thread while startWork
             * reads it on the worker thread.
             */
            volatile int icount;
            int interval;
            /**
             * Volatile so that setstop, called from another thread, is seen by the loop on its
             * next check.
             */
            volatile Boolean stop;

            public CheckTime(IFinishListener listener, int interval) {
                icount = 0;
                stop = false;
                this.listener = listener;
                this.interval = interval;
            }

            public void reCount() {
                icount = 0;
            }

            public void setstop() {
                stop = true;
            }

            // Counts seconds until the interval elapses, then notifies the listener
            public void startWork() {
                // With interval 3, three one-second sleeps take icount to 3, which reaches the
                // interval and notifies the listener. If the interval is 0 or negative, the
                // listener is notified after the first second.
                while (stop == false) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt returns without notifying the listener, because setStop
                        // calls TimeOver itself.
                        return;
                    }
                    icount++;
                    if (icount >= interval) {
                        listener.TimeOver();
                        break;
                    }
                }
            }
        }
    }

}
