/*
 * Completion handler for a request for review info. On success, it either launches Play Core's
 * dialog wrapper activity with the review info and builds a task completed through a
 * ReviewResultReceiver, or, when reviewInfo.l() is true, uses a task that is already complete.
 * Either way, ReviewFlowListener.instance is attached to the resulting task. On failure, it opens
 * the app's store listing: first through the market scheme, and if no activity handles that,
 * through the https store address.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.zenmetec.callernamespeaker.callername.announcer.PixoActivities.MainActivity;

import review.ReviewManager;
import review.ReviewResultReceiver;
import tasks.Task;
import tasks.TaskCompleteListener;
import tasks.TaskCompletionSource;

public final class ReviewCompleteListener implements TaskCompleteListener {
    public final MainActivity mainActivity;

    public ReviewCompleteListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            ReviewManager reviewRequester = mainActivity.reviewRequester;
            Task flow;
            // When l() returns true, no activity is launched; a task is created and given a null
            // result instead.
            if (reviewInfo.l()) {
                flow = new Task<>();
                flow.setResult(null);
            } else {
                // Show the review dialog through Play Core's wrapper activity
                Intent intent = new Intent(mainActivity, PlayCoreDialogWrapperActivity.class);
                // The wrapper receives the value of reviewInfo.i() under confirmation_intent.
                intent.putExtra("confirmation_intent", reviewInfo.i());
                // The decor view's current system UI visibility flags travel to the wrapper under
                // window_flags.
                intent.putExtra("window_flags", mainActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource source = new TaskCompletionSource<>();
                // The receiver is built from the review manager's handler and the same source
                // whose task becomes flow, tying the wrapper's reply to that task.
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewRequester.handler, source));
                mainActivity.startActivity(intent);
                flow = source.task;
            }
            flow.addOnCompleteListener(ReviewFlowListener.instance);
        } else {
            String packageName = mainActivity.getPackageName();
            try {
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }
}
