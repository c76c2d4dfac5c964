/*
 * Sets up and drives an eID flow activity for the fragment tests. Before each test, the RxJava IO
 * scheduler is replaced by one that only queues work in held. idle runs the main looper and then
 * hands the queued calls to real threads, and await repeats idle until a condition holds. A test
 * calls open to launch the flow as a host app would, then show to set the navigation graph, then
 * reads screens through current. tearDown destroys every host that was opened and restores
 * RxJava's default schedulers.
 */
package com.ixnolin.norritix.eid.app.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import androidkeystore.AndroidKeyStoreProvider;

import app.core.SdkSettings;
import app.eid.AppRepository;
import app.eid.CertificateHandlerFactory;
import app.eid.StandInAccess;
import app.eid.EnrollmentState;
import app.eid.PersonInfo;
import app.eid.ResourceState;
import app.eid.ServiceLocator;
import app.eid.TicketInfo;
import app.eid2.EidActivity;

import com.ixnolin.norritix.R;
import com.ixnolin.norritix.eid.app.activities.EIDEnrollActivity;
import com.ixnolin.norritix.eid.business.models.CertificateType;

import eid.flow.EidActivityLauncher;
import eidserver.EidServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import model.NamadInformationDto;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Hosts the eID screens in the enrollment flow, behind the licence check, on the server stand-in. */
abstract class EidScreens {
    /**
     * The one national code used for the enrollee, the person info, the token request and the
     * server's customer lookups.
     */
    static final String NATIONAL_CODE = "0012345679";

    EidActivity activity;
    NavHostFragment host;
    NavController nav;
    EidServer server;
    /**
     * Collects every controller that open builds, so tearDown can destroy each one even when a
     * test opens several.
     */
    final List<ActivityController<? extends EidActivity>> hosts = new ArrayList<>();

    /**
     * The flow as the launcher starts it for a host. The licence can't be checked here (no issuer
     * key is built in), so each test begins behind it with what a valid one gives: the stand-in's
     * session, the SDK settings, the graph and the toolbar; and with what the earlier screens
     * leave: the card and the mobile number.
     */
    void open(CertificateType type, String commissionToken) throws Exception {
        open(EIDEnrollActivity.class, type, commissionToken);
    }

    void open(Class<? extends EidActivity> flow, CertificateType type, String commissionToken) throws Exception {
        AndroidKeyStoreProvider.install();
        // A bare activity plays the host app, and its keyguard is marked secure before the
        // launcher is called.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        NamadInformationDto enrollee = new NamadInformationDto("علی", "احمدی", "ali@example.org", null, "09121234567", NATIONAL_CODE);
        // A null type starts authentication instead of enrollment. Otherwise the type's stored key
        // is deleted first, and any type other than ETEMAD takes the other enrollment call.
        if (type == null) {
            EidActivityLauncher.startAuthentication(caller, "licence", NATIONAL_CODE, commissionToken, false);
        } else {
            CertificateHandlerFactory.create(type).certificateStore.deleteKey();
            if (type == CertificateType.ETEMAD) EidActivityLauncher.enrollWithEtemad(caller, "licence", enrollee, commissionToken, false, false, false);
            else EidActivityLauncher.enrollWithNamad(caller, "licence", enrollee, commissionToken, false, false);
        }
        // The launcher's intent is taken from the caller and the caller's queue is cleared. The
        // given flow class is then built with that intent.
        Intent launched = shadowOf(caller).getNextStartedActivity();
        shadowOf(caller).clearNextStartedActivities();
        ActivityController<? extends EidActivity> controller = Robolectric.buildActivity(flow, launched).setup();
        hosts.add(controller);
        activity = controller.get();
        // These are set after the activity's setup, so the screens that follow see these values
        // whatever setup stored.
        server = StandInAccess.server();
        ServiceLocator.instance = new ServiceLocator(new SdkSettings(), null);
        EnrollmentState.INSTANCE.personInfoState.setValue(new ResourceState<>(1, new PersonInfo(NATIONAL_CODE, "1A23456789", "13700101"), null));
        AppRepository.instance.ticketInfoState.setValue(new TicketInfo("09121234567"));
    }

    /** Lays out the flow's graph from the given screen, as EidActivity does after the check. */
    void show(int start, String token) {
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_host_fragment);
        nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(activity.getNavGraphId());
        // Replacing the start destination lets a test begin at any screen. The token is passed as
        // the start arguments, and the final idle runs the pending fragment work.
        graph.setStartDestination(start);
        Bundle args = new Bundle();
        args.putString("ARG_AUTHENTICATION_REFERENCE_TOKEN", token);
        nav.setGraph(graph, args);
        activity.setupToolbar();
        idle();
    }

    /** Network calls wait for the main thread to go idle, as a device's slower network would. */
    static final List<Runnable> held = new CopyOnWriteArrayList<>();
    /**
     * A cached pool runs released calls on real threads, separate from the Robolectric main
     * looper, creating threads as needed when several are released together.
     */
    static final ExecutorService network = Executors.newCachedThreadPool();
    /** What the face match gave for the card's person. */
    String token;

    @Before
    public void holdNetworkCalls() throws Exception {
        // A fresh token for NATIONAL_CODE before every test. The confirm tests use it for the
        // address fetch and as the screen argument.
        token = StandInAccess.authenticationToken(NATIONAL_CODE);
        // Every IO-scheduled RxJava task is only added to held here, and none of them runs until
        // idle releases it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
    }

    /** The repositories are process-wide: hosts left open would go on observing them. */
    @After
    public void tearDown() {
        // Each host is paused, stopped and destroyed in lifecycle order, so none keeps observing
        // the shared repositories.
        for (ActivityController<? extends EidActivity> host : hosts) host.pause().stop().destroy();
        RxJavaPlugins.reset();
    }

    /**
     * The main looper is drained first, so any calls it schedules are already queued before the
     * release below.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The loop walks a snapshot of the copy-on-write list, so removing inside it cannot throw,
        // and calls queued meanwhile wait for the next idle. Results that a released call posts
        // back to the main thread need a later idle, which await provides.
        for (Runnable call : held) {
            held.remove(call);
            network.execute(call);
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 seconds from now. Each pass idles and sleeps 10 ms, which gives work
        // that crosses between network threads and the main thread many rounds.
        long end = System.currentTimeMillis() + 20_000L;
        while (!done.getAsBoolean()) {
            // The test fails with "timed out" once the deadline passes, rather than hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T current() {
        idle();
        // The host's primary navigation fragment is the screen on top. Because the cast is
        // unchecked, a wrong expected type fails with ClassCastException at the caller's
        // assignment.
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    void back() {
        // Goes through the back-pressed dispatcher, as the system back key would, then idles so
        // the pop completes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    String text(int id) {
        return activity.getString(id);
    }
}
