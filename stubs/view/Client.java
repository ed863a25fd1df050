/*
 * Stand-in for the memory monitor client (wtklib/memprof_client.jar), which can't be had here:
 * prints the port it was given.
 */
package view;

public class Client {

    public static void main(String[] args) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-port")) {
                System.out.println("memory monitor client: port " + args[i + 1]);
            }
        }
    }
}
