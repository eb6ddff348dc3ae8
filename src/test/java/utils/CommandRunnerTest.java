/*
 * Checks that CommandRunner.killPort ends a separate JVM that holds a port open. The test takes a
 * free port, starts this class's main in a child JVM listening on it, and polls until the child
 * accepts connections. It then calls killPort and expects the child to exit within ten seconds.
 */
package utils;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.testng.Assert;
import org.testng.annotations.Test;

public class CommandRunnerTest {

    // the process whose port is killed: it listens on the port given until it is ended
    public static void main(String[] args) throws Exception {
        // The child sleeps for sixty seconds, well past the ten-second wait, so an exit inside
        // that wait comes from the kill and not from main returning.
        try (ServerSocket serverSocket = new ServerSocket(Integer.parseInt(args[0]))) {
            Thread.sleep(60000);
        }
    }

    @Test
    public void killPortEndsTheProcessListeningOnThePort() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and closing the socket right away leaves the
        // port for the child to bind.
        try (ServerSocket freePort = new ServerSocket(0)) {
            port = freePort.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process listener = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                CommandRunnerTest.class.getName(), String.valueOf(port)).start();
        // Polls up to 100 times at 100 ms, about ten seconds, until a connection succeeds and the
        // child is known to be listening.
        for (int attempt = 0; attempt < 100; attempt++) {
            try (Socket socket = new Socket("localhost", port)) {
                break;
            } catch (Exception notYetListening) {
                Thread.sleep(100);
            }
        }
        Assert.assertTrue(listener.isAlive());

        CommandRunner.killPort(String.valueOf(port));

        Assert.assertTrue(listener.waitFor(10, TimeUnit.SECONDS), "the process listening on the port is still running");
    }
}
