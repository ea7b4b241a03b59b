/*
 * When a task completes, whether it succeeded or failed, opens the main activity with any extras
 * the splash was started with. It then finishes the splash so it leaves the stack.
 */
package app.ui.callbacks

import android.content.Intent
import com.midatra.tv.activites.MainActivity
import com.midatra.tv.activites.Splash
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LaunchOnCompleteListener<TResult>(private val splash: Splash): OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        val activity = splash;
        val intent = Intent(activity, MainActivity::class.java);
        val extras = activity.intent.extras;

        if (extras != null) {
            intent.putExtras(extras);
        }

        activity.startActivity(intent);
        activity.finish();
    }
}
