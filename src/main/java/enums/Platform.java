/*
 * Names the operating systems WINDOWS, MAC and LINUX as enum constants.
 */
package enums;

public enum Platform {
    WINDOWS, MAC, LINUX
}
