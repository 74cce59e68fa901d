/*
 * Stand-in for the WiFiCheema server on the computer that the phone controls: it does not move
 * the computer's pointer or capture its screen. It speaks the client's protocol, prints each
 * packet by its meaning and answers with frames that it draws from what it received.
 *
 * Run: java stubs/ComputerServer.java [port]
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

public class ComputerServer {

    private int width;
    private int height;
    private int cursorX;
    private int cursorY;
    private String lastEvent = "connected";

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("computer server stand-in listening on port " + port);
            while (true) {
                try (Socket client = server.accept()) {
                    System.out.println("client " + client.getRemoteSocketAddress());
                    new ComputerServer().serve(client);
                } catch (EOFException e) {
                    System.out.println("client gone");
                } catch (IOException e) {
                    System.out.println("client gone: " + e);
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        width = in.readInt();
        height = in.readInt();
        cursorX = width / 2;
        cursorY = height / 2;
        System.out.println("handshake: frame size " + width + "x" + height);
        sendFrame(out);
        while (true) {
            int event = in.readInt();
            int x = in.readInt();
            int y = in.readInt();
            String name = describe(event, x, y);
            if (event == 204) {
                cursorX = x;
                cursorY = y;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                sendFrame(out);
            } else {
                System.out.println(name + " (" + event + ", " + x + ", " + y + ")");
                lastEvent = name;
                if (event == 170) {
                    width = x;
                    height = y;
                } else if (event != 173 && event != 171 && event != 172 && event != 0x36) {
                    cursorX = x;
                    cursorY = y;
                }
            }
        }
    }

    private static String describe(int event, int x, int y) {
        switch (event) {
            case 0x36: return "first packet";
            case 161: return "move";
            case 162: return "press";
            case 163: return "release";
            case 164: return "right press";
            case 165: return "right release";
            case 209: return "zoom area start";
            case 210: return "zoom area end";
            case 240: return "zoom off";
            case 49: return "zoomed move";
            case 50: return "zoomed press";
            case 51: return "zoomed release";
            case 52: return "zoomed right press";
            case 53: return "zoomed right release";
            case 170: return "new size " + x + "x" + y;
            case 171: return "light on";
            case 172: return "light off";
            case 173:
                if (y == 23) return "next slide";
                if (y == 25) return "previous slide";
                if (y == 11) return "black screen";
                return "key " + y;
            case 204: return "frame acknowledged";
            default: return "unknown";
        }
    }

    private void sendFrame(DataOutputStream out) throws IOException {
        BufferedImage frame = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(new Color(0x20, 0x50, 0x80));
        g.fillRect(0, 0, frame.getWidth(), frame.getHeight());
        g.setColor(Color.WHITE);
        g.drawString(lastEvent, 5, 15);
        g.drawString(cursorX + "," + cursorY, 5, 30);
        g.drawLine(cursorX - 6, cursorY, cursorX + 6, cursorY);
        g.drawLine(cursorX, cursorY - 6, cursorX, cursorY + 6);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(frame, "png", png);
        out.writeInt(png.size());
        png.writeTo(out);
        out.flush();
    }
}
