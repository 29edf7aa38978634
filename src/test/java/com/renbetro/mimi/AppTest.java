/*
 * Runs the packaged app under Robolectric. EasyApp.easy is used without being set up here, so the
 * tests depend on it being created at app start. They check that screens, the content fragment,
 * widgets and the job service reach their layouts and components through it; handlers report by
 * pushing into a JavaScript array named out in the global scope.
 */
package com.renbetro.mimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norteren.ab.easy.EasyApp;
import com.norteren.ab.easy.billing.BClient;
import com.norteren.app.billing.Client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Scriptable out;

    private void load(String definition) throws Exception {
        EasyApp.easy.load(definition);
        out = EasyApp.easy.newArray();
        EasyApp.easy.scope.put("out", out);
    }

    private String out() {
        return new ArrayList<>((List<?>) out).toString();
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void appStartLoadsTheDefinitionAndRegistersItsClient() throws Exception {
        // BClient keeps its registered Client in a private static field, read here by reflection.
        Field client = BClient.class.getDeclaredField("easyClient");
        client.setAccessible(true);
        // The Client registered at start must share the app's Easy.
        assertSame(EasyApp.easy, ((Client) client.get(null)).easy);
        assertTrue(EasyApp.easy.components.get("ContentFragment") instanceof com.norteren.app.Fragment);
    }

    @Test
    public void screensShowTheirLayoutsAndTheOneOnScreenIsEasysActivity() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        // Main's content holder shows the app-name string.
        assertEquals(context.getString(R.string._appName_), text(main.get().findViewById(R.id.contentHolder)));
        assertSame(main.get(), EasyApp.easy.getActivity1());
        // Main is paused first, so that the last assertion sees the screen resumed next.
        main.pause();
        Activity1 activity1 = Robolectric.buildActivity(Activity1.class).setup().get();
        assertEquals(context.getString(R.string._appName_), text(shadowOf(activity1).getContentView()));
        assertSame(activity1, EasyApp.easy.getActivity1());
    }

    @Test
    public void contentFragmentShowsItsLayoutAndRunsItsHandlers() throws Exception {
        // load replaces the components, so the fragment binds to this definition's Fragment.
        load("""
                {"components": {"ContentFragment": {"class": "com.norteren.app.Fragment", "layout": "_gen128",
                    "onCreate": "out.push('create')", "onViewCreated": "out.push('viewCreated')",
                    "onResume": "out.push('resume')", "onPause": "out.push('pause')",
                    "onDestroyView": "out.push('destroyView')", "onDestroy": "out.push('destroy')"}}}""");
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        ContentFragment fragment = (ContentFragment) main.get().getFragmentManager().findFragmentById(R.id.contentHolder);
        assertSame(EasyApp.easy.components.get("ContentFragment"), fragment.easyFragment);
        // Drives the remaining lifecycle steps so that the pause, destroyView and destroy handlers
        // run.
        main.pause().stop().destroy();
        // Each handler ran once, in lifecycle order.
        assertEquals("[create, viewCreated, resume, pause, destroyView, destroy]", out());
    }

    @Test
    public void widgetUpdateDrawsItsLayoutIntoEachId() {
        int[] ids = {1, 2};
        ComponentName provider = new ComponentName(context, AppWidget1.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int id : ids)
            shadowOf(manager).bindAppWidgetId(id, provider);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // The broadcast is delivered on the main looper, so it must be drained before views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            assertEquals(context.getString(R.string._appName_), text(shadowOf(manager).getViewFor(id)));
        }
    }

    @Test
    public void visibilityReceiverIsRegistered() throws Exception {
        ComponentName receiver = new ComponentName(context, VisibilityReceiver.class);
        // The receiver must be declared in the manifest for the package manager to find it.
        assertEquals(receiver.getClassName(), context.getPackageManager().getReceiverInfo(receiver, 0).name);
    }

    @Test
    public void jobServiceRunsItsComponent() throws Exception {
        // A plain string component becomes a ScriptAction.
        load("""
                {"components": {"JobService1": "out.push('job ran')"}}""");
        JobService1 service = Robolectric.setupService(JobService1.class);
        service.onStartJob(null);
        assertEquals("[job ran]", out());
        // onStartJob called jobFinished before returning.
        assertTrue(shadowOf(service).getIsJobFinished());
    }
}
