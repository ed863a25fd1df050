/*
 * Stand-in for the debug proxy (wtklib/kdp.jar), which can't be had here: prints the ports, modes
 * and class path it was given, then returns.
 */
package kdp;

public class DebugProxy {

    public static void main(String[] args) {
        StringBuffer line = new StringBuffer("kdp:");
        for (int i = 0; i + 1 < args.length; i += 2) {
            line.append(' ').append(args[i].substring(1)).append('=').append(args[i + 1]);
        }
        System.out.println(line);
    }
}
