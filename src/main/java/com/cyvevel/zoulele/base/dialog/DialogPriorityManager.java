package com.cyvevel.zoulele.base.dialog;

/**
 * Shows a chain of dialogs one after another in priority order (0 first). Each step is asked for
 * its dialog when the step before it has called next(); a step added after its turn has come runs
 * as soon as it is added. Steps run on the calling (main) thread.
 */
public class DialogPriorityManager {

    /**
     * One step of the chain: show a dialog (or decide not to) and call next() when done.
     */
    public interface RequestDialogCallBack {
        void onRequestDialog();
    }

    private static DialogPriorityManager sInstance;

    private RequestDialogCallBack[] mSteps = new RequestDialogCallBack[0];
    /**
     * The priority whose turn it is; equal to the step count once the chain is done.
     */
    private int mCurrent;

    public static synchronized DialogPriorityManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogPriorityManager();
        }
        return sInstance;
    }

    /**
     * Starts a new chain of totalCount steps, dropping any chain still running.
     */
    public void init(int totalCount) {
        // A step added to the old chain is dropped along with it.
        mSteps = new RequestDialogCallBack[totalCount];
        mCurrent = 0;
    }

    public void add(RequestDialogCallBack step, int priority) {
        // A priority outside the range is ignored, which includes every add made before init.
        if (priority < 0 || priority >= mSteps.length) {
            return;
        }
        mSteps[priority] = step;
        // Only the current step runs on add; a later step waits for next(), and an earlier one
        // never runs.
        if (priority == mCurrent) {
            step.onRequestDialog();
        }
    }

    /**
     * The current step is done; runs the next one if it has been added.
     */
    public void next() {
        // Once the last step is done, further calls do nothing.
        if (mCurrent >= mSteps.length) {
            return;
        }
        // Advances even when the next step has not been added yet; add runs it when it arrives.
        mCurrent++;
        if (mCurrent < mSteps.length && mSteps[mCurrent] != null) {
            mSteps[mCurrent].onRequestDialog();
        }
    }

    /**
     * Drops the chain; later next() calls do nothing until init starts a new one.
     */
    public void reset() {
        mSteps = new RequestDialogCallBack[0];
        mCurrent = 0;
    }
}
