/*
 * Abstract callback whose subclasses must implement onTipsFinished for finished tips.
 */
package app.callback;

public abstract class TipsListener {

    public abstract void onTipsFinished();

}
