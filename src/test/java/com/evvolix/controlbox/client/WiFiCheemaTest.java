/*
 * Drives the MIDlet end to end inside a headless MicroEmulator host. Tests pick menu items and
 * fire commands as soft keys would, then wait for the screen that should follow. Network tests use
 * a loopback ServerSocket as the computer. They read the client's packets as triples of ints
 * (event, x, y) and write back PNG frames, each prefixed by its length. The registration test
 * answers through an HttpServer that the MIDlet reaches via the http.proxyHost and http.proxyPort
 * properties. All tests share one running app and its record stores, so each sets its own starting
 * screen, and the disability and dbtest stores are deleted afterwards.
 */
package com.evvolix.controlbox.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/** Runs the MIDlet in MicroEmulator, headless, and drives its screens as a user would. */
public class WiFiCheemaTest {

    /**
     * Refetched from MIDletBridge before each test, because an earlier test may have started the
     * MIDlet.
     */
    private WiFiCheema app;

    @Before
    public void startMidlet() throws Exception {
        // A new headless host is launched only when the bridge holds no WiFiCheema, so one MIDlet
        // instance serves consecutive tests.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof WiFiCheema)) {
            Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader", WiFiCheema.class.getName()}));
            // Daemon, so this thread cannot keep the test JVM running.
            host.setDaemon(true);
            host.start();
            // Polls up to 100 times at 100 ms, about 10 seconds, for the MIDlet to register.
            for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof WiFiCheema); i++) {
                Thread.sleep(100);
            }
            app = (WiFiCheema) MIDletBridge.getCurrentMIDlet();
            // A fresh start is expected to reach the free-version screen within waitFor's limit,
            // which lets startup finish before the test acts.
            waitFor(DisconnectScreen.class);
        }
        app = (WiFiCheema) MIDletBridge.getCurrentMIDlet();
    }

    private Displayable current() {
        return app.getDisplay().getCurrent();
    }

    /**
     * Compares exact classes, so a subclass does not match: a DemoExpiredScreen is not taken for a
     * DisabilityScreen.
     */
    private boolean isShown(Class<?> type) {
        return current() != null && current().getClass() == type;
    }

    /**
     * Polls every 50 ms, up to 100 times (about 5 seconds), because the host changes screens
     * asynchronously. On failure the message names the screen actually shown.
     */
    private <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100 && !isShown(type); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + type.getSimpleName() + " but was " + current(), isShown(type));
        return type.cast(current());
    }

    /** Runs the command with this label as the phone's soft key would. */
    private static void fire(Displayable screen, String label) throws Exception {
        // MIDP's Displayable has no public way to list its commands, so reflection reads them,
        // which ties this helper to the emulator's lcdui classes.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector<?> commands = (Vector<?>) getCommands.invoke(screen);
        // The first command whose label matches wins. The screen itself is cast to CommandListener
        // and called on this thread, which holds for the screens these tests fire on.
        for (Object c : commands) {
            if (((Command) c).getLabel().equals(label)) {
                ((javax.microedition.lcdui.CommandListener) screen).commandAction((Command) c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    private MainMenu mainMenu() throws InterruptedException {
        app.displayMainMenu();
        return waitFor(MainMenu.class);
    }

    /**
     * Menu item 0 is expected to open the connector. Field 0 is the address and field 1 is the
     * port, in the order they were appended.
     */
    private void connectTo(int port) throws Exception {
        MainMenu menu = mainMenu();
        menu.setSelectedIndex(0, true);
        menu.commandAction(List.SELECT_COMMAND, menu);
        ConnectorScreen connector = waitFor(ConnectorScreen.class);
        ((TextField) connector.get(0)).setString("127.0.0.1");
        ((TextField) connector.get(1)).setString(String.valueOf(port));
        fire(connector, "Connect");
    }

    /**
     * Each client packet is three big-endian ints, read in order: event code, x, y.
     */
    private static void assertPacket(DataInputStream in, int... expected) throws Exception {
        assertArrayEquals(expected, new int[] {in.readInt(), in.readInt(), in.readInt()});
    }

    /**
     * Binds a free port and closes it at once, so a connection there is normally refused.
     */
    private static int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /**
     * Any failure is ignored, including a store that does not exist, so cleanup can run
     * unconditionally.
     */
    private static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    @Test
    public void startShowsSplashThenFreeVersionScreenOrMenuWhileIntervalRuns() throws Exception {
        // Each ReconnectTask run lowers the interval by one (see the countdown test). Draining it
        // to 0 sets up a start that is expected to end on the free-version screen.
        while (app.getAdInterval() > 0) {
            new ReconnectTask(app).run();
        }
        app.startApp();
        waitFor(SplashCanvas.class);
        // No key is pressed, so the splash runs its course. The interval is then expected to be
        // back at AD_INTERVAL.
        Thread.sleep(3000);
        waitFor(DisconnectScreen.class);
        assertEquals(DisconnectScreen.AD_INTERVAL, app.getAdInterval());

        // A second start, with the interval still positive and the splash skipped with key 5, is
        // expected to go straight to the menu.
        app.startApp();
        waitFor(SplashCanvas.class).keyPressed(Canvas.KEY_NUM5);
        waitFor(MainMenu.class);
    }

    @Test
    public void freeVersionContinueRegisterAndIntervalCountdown() throws Exception {
        // Building the screen restarts the timers, which is why the interval reads 5 after
        // Continue and 4 after one ReconnectTask run.
        app.setDisplayable(new DisconnectScreen(app));
        fire(waitFor(DisconnectScreen.class), "Continue");
        waitFor(MainMenu.class);
        assertEquals(5, app.getAdInterval());
        new ReconnectTask(app).run();
        assertEquals(4, app.getAdInterval());
        // This screen is built only to fire Register on it; its constructor resets the timers
        // again even though it is never displayed.
        fire(new DisconnectScreen(app), "Register");
        waitFor(RegisterForm.class);
    }

    @Test
    public void freeVersionExitStoresInterval() throws Exception {
        app.setDisplayable(new DisconnectScreen(app));
        new ReconnectTask(app).run();
        fire(waitFor(DisconnectScreen.class), "Exit");
        // Exit is expected to store the interval after one step (5 - 1 = 4) as the first adtime
        // string, and "Unknown" as the second, then end the MIDlet.
        assertArrayEquals(new String[] {"4", "Unknown"}, app.readDatabase("adtime"));
        assertTrue(MIDletBridge.getCurrentMIDlet() != app);
    }

    @Test
    public void mainMenuOpensEachScreenAndBackReturns() throws Exception {
        MainMenu menu = mainMenu();
        assertEquals(24, menu.getImage(0).getWidth());
        // Menu indexes 0, 1 and 2 must open these screens in this order.
        Class<?>[] screens = {ConnectorScreen.class, HelpForm.class, AboutForm.class};
        for (int i = 0; i < screens.length; i++) {
            menu.setSelectedIndex(i, true);
            menu.commandAction(List.SELECT_COMMAND, menu);
            fire((Displayable) waitFor(screens[i]), "Back");
            // Back must return the same MainMenu instance, not a new one.
            assertSame(menu, waitFor(MainMenu.class));
        }
    }

    @Test
    public void connectStreamsFramesAndSendsEvents() throws Exception {
        // Port 0 picks a free port. The 5-second timeouts fail the test instead of hanging when
        // the client never connects or sends.
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(5000);
            connectTo(server.getLocalPort());
            ControlCanvas canvas = waitFor(ControlCanvas.class);
            try (Socket computer = server.accept()) {
                computer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(computer.getInputStream());
                // The handshake is the canvas width, then the height of the frame area, which must
                // be smaller than the canvas, then a first packet with event 0x36 whose
                // coordinates are not checked.
                int width = in.readInt();
                int areaHeight = in.readInt();
                assertEquals(canvas.getWidth(), width);
                assertTrue(areaHeight > 0 && areaHeight < canvas.getHeight());
                assertEquals(0x36, in.readInt());
                in.readInt();
                in.readInt();

                // Any PNG can serve as a frame. It is sent as a 4-byte length followed by the
                // bytes.
                byte[] frame = Files.readAllBytes(Paths.get(getClass().getResource("/imgExit.png").toURI()));
                DataOutputStream out = new DataOutputStream(computer.getOutputStream());
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
                // The client acknowledges each frame with event 204, carrying the cursor, which
                // starts at the centre of the area. With width 240 and area height 280, that gives
                // (120, 140).
                assertPacket(in, 204, width / 2, areaHeight / 2);

                // A press is expected to send a move to the point (161) before the press itself
                // (162); the release sends 163 at the same point.
                canvas.pointerPressed(20, 30);
                assertPacket(in, 161, 20, 30);
                assertPacket(in, 162, 20, 30);
                canvas.pointerReleased(20, 30);
                assertPacket(in, 163, 20, 30);
                // A size change keeps the frame centred on the screen, not on the cursor
                canvas.sizeChanged(width, canvas.getHeight());
                assertPacket(in, 170, width, areaHeight - 1);
                Image shot = Image.createImage(width, canvas.getHeight());
                canvas.paint(shot.getGraphics());
                int[] shown = new int[1];
                int[] sent = new int[1];
                shot.getRGB(shown, 0, 1, width / 2, areaHeight / 2, 1, 1);
                Image.createImage(frame, 0, frame.length).getRGB(sent, 0, 1, 0, 0, 1, 1);
                assertEquals(sent[0], shown[0]);
                canvas.keyPressed(Canvas.KEY_NUM3);
                assertPacket(in, 173, 145, 23);
                canvas.keyPressed(Canvas.KEY_NUM7);
                assertPacket(in, 171, 144, 0);

                // A successful connect is expected to have saved the address and port as the two
                // cbserver strings that ConnectorScreen reads back, as checked below.
                assertArrayEquals(new String[] {"127.0.0.1", String.valueOf(server.getLocalPort())}, app.readDatabase("cbserver"));
                // Key 0 leaves the canvas: the client returns to the menu and closes the socket,
                // so read gives -1 (end of stream).
                canvas.keyPressed(Canvas.KEY_NUM0);
                MainMenu menu = waitFor(MainMenu.class);
                assertEquals(-1, in.read());

                menu.setSelectedIndex(0, true);
                menu.commandAction(List.SELECT_COMMAND, menu);
                ConnectorScreen again = waitFor(ConnectorScreen.class);
                assertEquals("127.0.0.1", ((TextField) again.get(0)).getString());
                assertEquals(String.valueOf(server.getLocalPort()), ((TextField) again.get(1)).getString());
            }
        }
    }

    @Test
    public void connectWithEmptyAddressAlertsAndStays() throws Exception {
        app.displayConnector();
        ConnectorScreen connector = waitFor(ConnectorScreen.class);
        ((TextField) connector.get(0)).setString("");
        fire(connector, "Connect");
        assertEquals("ERROR", waitFor(Alert.class).getTitle());
    }

    @Test
    public void refusedPortAlertsAndAdIntervalStillEnds() throws Exception {
        // The canvas starts connecting before it is shown, and the host queues screen changes but
        // shows an alert at once: a refusal within a millisecond can leave the canvas in front
        for (int attempt = 0; attempt < 3; attempt++) {
            // Retried up to three times because of the race described above. An attempt counts
            // once an alert or the menu appears within 2 seconds (40 × 50 ms).
            connectTo(closedPort());
            for (int i = 0; i < 40 && !(current() instanceof Alert || current() instanceof MainMenu); i++) {
                Thread.sleep(50);
            }
            if (current() instanceof Alert || current() instanceof MainMenu) {
                break;
            }
        }
        assertTrue(current() instanceof MainMenu || "ERROR".equals(((Alert) current()).getTitle()));
        // Leaving before any frame arrives returns to the menu, and a refused attempt's thread ends
        new ControlCanvas(app, "127.0.0.1", String.valueOf(closedPort()), "").keyPressed(Canvas.KEY_NUM0);
        // ServerConnection runs on its own thread against a refused port, and join's 5-second
        // limit checks that the thread has ended.
        Thread attempt = new Thread(new ServerConnection(app, null, "127.0.0.1", String.valueOf(closedPort()), 0, 0, 0));
        attempt.start();
        attempt.join(5000);
        assertTrue(!attempt.isAlive());
        // The pause lets queued screen changes play out before DisconnectTask, which is expected
        // to show the free-version screen even with no connection open.
        Thread.sleep(1000);
        new DisconnectTask(app, app).run();
        waitFor(DisconnectScreen.class);
    }

    @Test
    public void adIntervalEndClosesOpenConnection() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(5000);
            connectTo(server.getLocalPort());
            waitFor(ControlCanvas.class);
            try (Socket computer = server.accept()) {
                computer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(computer.getInputStream());
                // Skips the five handshake ints: width, area height and the three ints of the
                // first packet.
                for (int i = 0; i < 5; i++) {
                    in.readInt();
                }
                // Runs DisconnectTask directly, as the end of the ad interval would, and expects
                // it to close the socket and show DisconnectScreen.
                new DisconnectTask(app, app).run();
                waitFor(DisconnectScreen.class);
                assertEquals(-1, in.read());
            }
        }
    }

    /**
     * Field 2 holds the key. Field 1 is a StringItem that is expected to show the server's reply
     * (see the refused-key test).
     */
    private RegisterForm register(String key) throws Exception {
        app.displayRegister();
        RegisterForm form = waitFor(RegisterForm.class);
        ((TextField) form.get(2)).setString(key);
        fire(form, "Register");
        return form;
    }

    @Test
    public void registerShortKeyIsInvalidAndCancelReturns() throws Exception {
        RegisterForm form = register("123");
        assertTrue(waitFor(Alert.class).getString().contains("invalid license code"));
        fire(form, "Cancel");
        waitFor(MainMenu.class);
    }

    @Test
    public void registerKeyRefusedByLicenseServer() throws Exception {
        // Loopback port 0 gives a free port. The handler records each query and answers "INVALID"
        // with status 200.
        HttpServer licenseServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // StringBuffer is synchronized, and the handler appends from the HTTP server's own thread.
        StringBuffer asked = new StringBuffer();
        licenseServer.createContext("/", exchange -> {
            asked.append(exchange.getRequestURI().getQuery());
            byte[] body = "INVALID".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        licenseServer.start();
        // These JVM-wide proxy settings send the MIDlet's HTTP request to the local server
        // whatever host it names. The finally block clears them so other tests are unaffected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(licenseServer.getAddress().getPort()));
        try {
            RegisterForm form = register("1234");
            assertTrue(waitFor(Alert.class).getString().contains("invalid license code"));
            // Only the start of the query is checked: serial=<key> followed by more parameters.
            assertTrue(asked.toString().startsWith("serial=1234&"));
            assertEquals("INVALID", ((StringItem) form.get(1)).getText());
            // A refusal must leave the app unregistered, and the license store must exist with
            // zero records (length 0, not null).
            assertTrue(!app.Registered);
            assertEquals(0, app.readDatabase(LicenseStore.db).length);

            // Pointing the proxy at a closed port makes the request fail, which is expected to
            // give the Registration Failed message instead.
            System.setProperty("http.proxyPort", String.valueOf(closedPort()));
            register("1234");
            String message = waitFor(Alert.class).getString();
            assertTrue(message, message.startsWith("Registration Failed:Registration not complete"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            licenseServer.stop(0);
        }
    }

    @Test
    public void demoExpiredDisablesNextStart() throws Exception {
        try {
            // Showing DemoExpiredScreen is expected to write the disability store. The next
            // startApp should then show the plain DisabilityScreen, whose Exit ends the MIDlet.
            app.displayDemoExpired();
            waitFor(DemoExpiredScreen.class);
            assertTrue(app.readDatabase("disability") != null);
            app.startApp();
            DisabilityScreen disabled = waitFor(DisabilityScreen.class);
            fire(disabled, "Exit");
            assertTrue(MIDletBridge.getCurrentMIDlet() != app);
        } finally {
            // Deleting the store keeps later tests and starts from opening on the disabled screen.
            deleteStore("disability");
        }
    }

    @Test
    public void dbCenterReadWriteUpdate() {
        DbCenter db = new DbCenter(app);
        deleteStore("dbtest");
        assertNull(db.read("dbtest"));
        // write appends, so two writes read back as a, b, c in record order.
        db.write("dbtest", new String[] {"a", "b"});
        db.write("dbtest", new String[] {"c"});
        assertArrayEquals(new String[] {"a", "b", "c"}, db.read("dbtest"));
        // update deletes the store first, so only d remains.
        db.update("dbtest", new String[] {"d"});
        assertArrayEquals(new String[] {"d"}, db.read("dbtest"));
        deleteStore("dbtest");
        // update also works when no store exists, because its failed delete is ignored.
        db.update("dbtest", new String[] {"e"});
        assertArrayEquals(new String[] {"e"}, db.read("dbtest"));
        deleteStore("dbtest");
    }

    @Test
    public void scaleImageKeepsAspectRatio() {
        // Height -1 is expected to keep the aspect ratio: 300 × 200 scaled to width 150 gives 200
        // × 150 / 300 = 100.
        Image scaled = app.scaleImage(Image.createImage(300, 200), 150, -1);
        assertEquals(150, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
    }
}
