/*
 * Writes diagnostic lines to standard output, gated by the static isDebug flag. With the flag off,
 * the out methods and err(Object, Throwable) print nothing, and err(Class, Throwable) prints only
 * the exception message. The String err overloads always print.
 */
package util;

public class Log {

    private static boolean isDebug = false;

    public static void out(Class c, String message) {
        if (isDebug) {
            System.out.println(c.getName() + ": " + message);
        }
    }

    public static void out(Object o, String message) {
        if (isDebug) {
            System.out.println(o.getClass().getName() + ": " + message);
        }
    }

    public static void err(Object o, Throwable e) {
        if (isDebug) {
            err(o.getClass(), e);
        }
    }

    public static void err(Class c, String message) {
        System.out.println(c.getName() + ": " + message);
    }

    public static void err(Object o, String message) {
        err(o.getClass(), message);
    }

    public static void err(Class c, Throwable e) {
        if (isDebug) {
            e.printStackTrace();
        } else {
            System.out.println(c.getName() + ": " + e.getMessage());
        }
    }

    private Log() {
    }
}
