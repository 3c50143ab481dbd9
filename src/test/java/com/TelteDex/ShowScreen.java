/*
 * Starts one activity in Robolectric and prints its visible view tree. The activity is the
 * launcher one unless the screen property names a class. Each printed line holds the view's simple
 * class name, its resource id name if it has one, and the text of any TextView, indented two
 * spaces per level.
 */
package com.TelteDex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the manifest's launcher activity, or the activity
 * named by -Dscreen=<class name>, in Robolectric and prints the views that screen shows.
 */
@RunWith(AppTestRunner.class)
public class ShowScreen {

    @Test
    public void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty default selects the manifest's launcher activity.
        String screen = System.getProperty("screen", "");
        // For example, -Dscreen=com.TelteDex.VimActivity gives an explicit intent for that class
        // inside this app.
        Intent intent = screen.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, screen);
        // Fails with a ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id have a negative id, so they print no name. A view with id title and
        // text "Hi" prints as TextView #title "Hi".
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
