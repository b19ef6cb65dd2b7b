/*
 * Wraps an observable so that each subscription shows the activity's progress dialog and each
 * unsubscription dismisses it. The activity is held weakly, so both hooks silently do nothing once
 * it has been garbage collected. The one-argument constructor leaves the message null, while the
 * byte-taking constructor uses the progress_dialog_message string resource.
 */
package flipboard.rx;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Action0;
import rx.internal.operators.OperatorDoOnSubscribe;
import rx.internal.operators.OperatorDoOnUnsubscribe;

public class ProgressTransformer<T> implements Observable.Transformer<T, T> {
    /**
     * A weak reference does not keep the activity from being garbage collected while the
     * observable is alive.
     */
    WeakReference<FlipboardActivity> activityRef;
    String message;

    public ProgressTransformer(FlipboardActivity activity) {
        this(activity, null);
    }

    /**
     * The byte value is ignored; the parameter only selects this overload.
     */
    public ProgressTransformer(FlipboardActivity activity, byte withDefaultMessage) {
        this(activity, activity.getString(R.string.progress_dialog_message));
    }

    private ProgressTransformer(FlipboardActivity activity, String message) {
        activityRef = new WeakReference<FlipboardActivity>(activity);
        this.message = message;
    }

    @Override
    public Observable<T> call(Observable<T> o) {
        return o
                .lift(new OperatorDoOnSubscribe<T>(new Action0() {
                    @Override
                    public void call() {
                        FlipboardActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.showProgressDialog(message);
                        }
                    }
                }))
                .lift(new OperatorDoOnUnsubscribe<T>(new Action0() {
                    @Override
                    public void call() {
                        FlipboardActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.dismissProgressDialog();
                        }
                    }
                }));
    }
}
