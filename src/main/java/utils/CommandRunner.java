/*
 * Runs shell commands for the current BaseTest.platform, and frees a TCP port by killing the
 * process bound to it. killPort builds a command for the platform and passes it to run, which
 * starts it through cmd or sh without waiting for it to finish.
 */
package utils;

import base.BaseTest;

import enums.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommandRunner {


    public static Process run(String command) {

        try {
            // Wrapping the command in cmd /c or sh -c lets the shell handle pipes and $(...)
            // substitution. On IOException the stack trace is printed and null is returned.
            return Runtime.getRuntime().exec(BaseTest.platform == Platform.WINDOWS
                    ? new String[] {"cmd", "/c", command} : new String[] {"sh", "-c", command});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static void killPort(String port) {
        if (BaseTest.platform == Platform.MAC) {
            // lsof -t prints only the PIDs holding the port, and the shell substitutes them as
            // kill's arguments.
            String command = "kill $(lsof -ti:" + port + ")";
            CommandRunner.run(command);
        } else if (BaseTest.platform == Platform.LINUX) {
            String command = "kill $(lsof -t -i:" + port + ")";
            CommandRunner.run(command);
        } else if (BaseTest.platform == Platform.WINDOWS) {
            String command = "netstat -ano | findstr " + port;
            BufferedReader output = new BufferedReader(
                    new InputStreamReader(run(command).getInputStream()));
            try {
                // findstr also prints lines where the digits stand in another port or a PID: take the
                // first line whose local address (second column) is on the port, if any
                String portDetails;
                while ((portDetails = output.readLine()) != null) {
                    portDetails = portDetails.trim();
                    if (portDetails.split("\\s+")[1].endsWith(":" + port)) {
                        String pid = portDetails.substring(portDetails.lastIndexOf(" ") + 1).trim();
                        command = "taskkill /pid " + pid;
                        run(command);
                        break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
